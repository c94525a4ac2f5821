package oracle.dbtools.raptor.backgroundTask;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import oracle.ide.dialogs.MessageDialog;

/**
 * Messages of failed tasks.
 */
public class RaptorTaskUtils {
    private RaptorTaskUtils() {
    }

    /** The message of the innermost cause that has one (TaskException and other wrappers skipped). */
    public static String getErrorMessage(Throwable t) {
        String msg = null;
        // Walks to the innermost cause, stopping at a cause that is its own cause; the last
        // message found wins. E.g. TaskException("x") wrapping an IOException with "disk full"
        // gives "disk full".
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c.getLocalizedMessage() != null) {
                msg = c.getLocalizedMessage();
            }
        }
        // With no message anywhere, the class name of t; a null t gives "".
        return msg != null ? msg : (t != null ? t.getClass().getName() : ""); //$NON-NLS-1$
    }

    /** Shows a task's failure message, titled with the connection, in front of the parent. */
    public static void showErrorMessage(final String connName, final Component parent, final RaptorTaskDescriptor d) {
        // Headless: nothing is shown.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        // Built on the event thread, so callers may be on a worker.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MessageDialog.error(parent, d.getMessage() != null ? d.getMessage() : d.getName(),
                                    connName != null ? connName : d.getName(), null);
            }
        });
    }
}
