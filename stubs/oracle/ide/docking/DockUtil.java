/*
 * Stand-in for the IDE host: docking helpers.
 */
package oracle.ide.docking;

public final class DockUtil {
    private DockUtil() {
    }

    public static void showDockableWindow(DockableWindow window) {
        window.show();
    }
}
