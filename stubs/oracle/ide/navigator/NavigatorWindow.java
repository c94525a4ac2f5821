/*
 * Stand-in for the IDE host: a navigator window, an explorer tree shown in the main window's navigator
 * area.
 */
package oracle.ide.navigator;

import oracle.ide.docking.DockableWindow;
import oracle.ide.explorer.TreeExplorer;

public abstract class NavigatorWindow extends DockableWindow {
    private NavigatorManager manager;

    protected NavigatorWindow() {
    }

    public NavigatorManager getManager() {
        return manager;
    }

    protected void setManager(NavigatorManager manager) {
        this.manager = manager;
    }

    /** The explorer tree (built with the window's component). */
    public abstract TreeExplorer getTreeExplorer();
}
