package oracle.dbtools.raptor.utils;

import oracle.ide.Ide;

/**
 * Brings up just enough of the IDE for a panel to be tried on its own (the test mains of some
 * dialogs): the main window as dialog owner, the host marked running.
 */
public class SimpleIdeCore {
    private SimpleIdeCore() {
    }

    public static void initIde() {
        // The result is not kept; the call is made so the main window exists to own dialogs.
        Ide.getMainWindow();
        Ide.setRunning(true);
    }
}
