/*
 * Stand-in for the IDE host: a view the dock station shows as a tab of the main window's
 * navigator area.
 */
package oracle.ide.docking;

import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

public abstract class DockableWindow extends View implements Dockable {
    protected DockableWindow() {
    }

    protected DockableWindow(String viewId) {
        super(viewId);
    }

    protected DockableWindow(ViewId viewId) {
        super(viewId);
    }

    public int getDefaultVisibility(Layout layout) {
        return 0;
    }

    /** Shows this window and makes it active. */
    public void show() {
        DockStation.getDockStation().setDockableVisible(this, true);
        activate();
    }

    public void close() {
        DockStation.getDockStation().setDockableVisible(this, false);
    }
}
