/*
 * Stand-in for the IDE host: where a dockable docks, relative to another dockable.
 */
package oracle.ide.docking;

public class DockingParam {
    private Dockable reference;
    private int side;
    private int index;

    public void setPosition(Dockable reference, int side, int index) {
        this.reference = reference;
        this.side = side;
        this.index = index;
    }

    public Dockable getReference() {
        return reference;
    }

    public int getIndex() {
        return index;
    }
}
