/*
 * Stand-in for the IDE host: an element whose children can be added and removed.
 */
package oracle.ide.model;

public interface Folder extends Element {
    default boolean canAdd(Element child) {
        return true;
    }

    boolean add(Element child);

    boolean remove(Element child);

    boolean containsChild(Element child);

    int size();

    void removeAll();
}
