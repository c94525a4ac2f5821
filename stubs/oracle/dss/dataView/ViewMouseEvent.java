// Stand-in for the maker's charting library (plain Swing): a mouse event on a view, with the element under the mouse.
package oracle.dss.dataView;

import java.util.EventObject;

public class ViewMouseEvent extends EventObject {
    private final ComponentHandle handle;

    public ViewMouseEvent(Dataview view, ComponentHandle handle) {
        super(view);
        this.handle = handle;
    }

    public ComponentHandle getComponentHandle() {
        return handle;
    }
}
