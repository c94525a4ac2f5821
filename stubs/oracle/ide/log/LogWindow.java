/*
 * Stand-in for the IDE host: the log window, which shows log pages in the main window.
 */
package oracle.ide.log;

import oracle.ide.docking.DockStation;

public class LogWindow {
    private LogPage selected;

    public void selectPage(LogPage page) {
        selected = page;
        DockStation.getDockStation().setDockableVisible(page, true);
    }

    public void activate() {
        if (selected != null) {
            selected.activate();
        }
    }

    /** Logs to the message page. */
    public void log(String message) {
        LogManager.getLogManager().getMsgPage().log(message + "\n");
    }

    public void show() {
        selectPage(LogManager.getLogManager().getMsgPage());
    }
}
