/*
 * Stand-in for the IDE host: the log window's message page.
 */
package oracle.ide.log;

import javax.swing.Icon;

import oracle.ide.layout.ViewId;

public class MessagePage extends DefaultLogPage {
    public static final String ID = "MessagePage";

    public MessagePage() {
        this(new ViewId(ID, "Messages"), null, false);
    }

    public MessagePage(ViewId viewId, Icon icon, boolean closeable) {
        super(viewId, icon, closeable);
    }

    /** Logs the message, on a new line when newLine is set. */
    public void log(Object message, boolean newLine) {
        log(message);
        if (newLine) {
            log("\n");
        }
    }
}
