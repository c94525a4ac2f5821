/*
 * Stand-in for the IDE host: the log window's message page. A message logged to it is a line of its
 * own: a line end follows it unless it ends with one.
 */
package oracle.ide.log;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.ide.layout.ViewId;

public class MessagePage extends DefaultLogPage {
    public static final String ID = "MessagePage";

    public MessagePage() {
        this(new ViewId(ID, "Messages"), null, false);
    }

    public MessagePage(ViewId viewId, Icon icon, boolean closeable) {
        super(viewId, icon, closeable);
    }

    @Override
    public void log(Object message) {
        log(message, true);
    }

    /** Logs the message, on a new line when newLine is set. */
    public void log(Object message, boolean newLine) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> log(message, newLine));
            return;
        }
        super.log(message);
        if (newLine && !String.valueOf(message).endsWith("\n")) {
            super.log("\n");
        }
    }
}
