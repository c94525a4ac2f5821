/*
 * Stand-in for the IDE host: the log window, which shows log pages as tabs of the main window's
 * log area. A page is shown and selected when it is selected here, when it is registered with a
 * translator log and when it is written to.
 */
package oracle.ide.log;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;

public class LogWindow {
    private LogPage selected;

    public void selectPage(final LogPage page) {
        selected = page;
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> selectPage(page));
            return;
        }
        IdeMainWindow w = Ide.getMainWindow();
        Component gui = page.getGUI();
        if (w == null || gui == null) {
            return;
        }
        JTabbedPane area = w.getLogArea();
        if (area.indexOfComponent(gui) < 0) {
            area.addTab(page.getTitleName(), page.getTabIcon(), gui);
            w.addView(page);
        }
        area.setSelectedComponent(gui);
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
