/*
 * Stand-in for the IDE host: the identity of a view, an id and a title.
 */
package oracle.ide.layout;

public class ViewId {
    private final String id;
    private final String title;

    public ViewId(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ViewId && ((ViewId) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
