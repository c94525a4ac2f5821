/*
 * Stand-in for the IDE host: the manager of the structure explorer. This host has none besides the
 * navigators, so its default view is the navigator area.
 */
package oracle.ide.explorer;

import oracle.ide.layout.ViewId;

public class ExplorerManager {
    private static final ExplorerManager INSTANCE = new ExplorerManager();
    private final ViewId defaultViewId = new ViewId("Explorer", "Structure");

    protected ExplorerManager() {
    }

    public static ExplorerManager getExplorerManager() {
        return INSTANCE;
    }

    public ViewId getDefaultViewId() {
        return defaultViewId;
    }
}
