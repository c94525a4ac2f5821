/*
 * Stand-in for the IDE host: the log window and its pages; the message page always exists.
 */
package oracle.ide.log;

import java.util.ArrayList;
import java.util.List;

public class LogManager {
    private static LogManager instance;
    private final List<LogPage> pages = new ArrayList<LogPage>();
    private final LogWindow window = new LogWindow();
    private MessagePage msgPage;

    public static synchronized LogManager getLogManager() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public static LogWindow getIdeLogWindow() {
        return getLogManager().getLogWindow();
    }

    public LogWindow getLogWindow() {
        return window;
    }

    public synchronized MessagePage getMsgPage() {
        if (msgPage == null) {
            msgPage = new MessagePage();
            pages.add(msgPage);
        }
        return msgPage;
    }

    public synchronized void addPage(LogPage page) {
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public synchronized void removePage(LogPage page) {
        pages.remove(page);
    }

}
