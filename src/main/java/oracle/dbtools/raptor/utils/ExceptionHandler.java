package oracle.dbtools.raptor.utils;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;

/**
 * Reports an exception to the user: it is logged (also to the message page of the MessageLogging
 * logger, when one is set), and an error dialog shows its message (for a SQL error with the
 * connection and statement it came from). Without a display only the logs are written. A SQL error that a registered SQLExceptionListener handles is not shown.
 */
public class ExceptionHandler {
    private static final Logger LOGGER = Logger.getLogger(ExceptionHandler.class.getName());

    private ExceptionHandler() {
    }

    public static void handleException(Throwable t) {
        handleException(null, t);
    }

    /** An exception raised while working on the named connection. */
    public static void handleException(String connName, Throwable t) {
        if (t == null) {
            return;
        }
        // Listeners are asked only when a connection is named; a handled error is neither logged
        // nor shown.
        if (t instanceof SQLException && connName != null
            && SQLExceptionListenerRegistry.handle(connName, (SQLException)t)) {
            return;
        }
        LOGGER.log(Level.WARNING, t.getMessage(), t);
        // An exception without a message is shown by its class name, which is also the dialog
        // title.
        String msg = t.getLocalizedMessage() != null ? t.getLocalizedMessage() : t.getClass().getName();
        show(connName != null ? Connections.getDisplayName(connName) + ": " + msg : msg, //$NON-NLS-1$
             t.getClass().getSimpleName());
    }

    public static void handleException(SQLException e, String connName, String sql, int offset) {
        handleException(e, connName, sql, offset, -1, -1);
    }

    /** A failed statement: the message names the connection, the error position and the statement. */
    public static void handleException(SQLException e, String connName, String sql, int offset, int line, int col) {
        if (e == null) {
            return;
        }
        if (connName != null && SQLExceptionListenerRegistry.handle(connName, e)) {
            return;
        }
        LOGGER.log(Level.WARNING, e.getMessage(), e);
        // String.valueOf writes "null" for a missing message instead of failing.
        StringBuilder sb = new StringBuilder(String.valueOf(e.getLocalizedMessage()));
        // The position is added only for a line above 0; -1 from the shorter overload means none.
        if (line > 0) {
            sb.append("\nLine ").append(line).append(", column ").append(col); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (sql != null) {
            // The statement is cut to 2000 characters plus "..." so the dialog stays bounded.
            sb.append("\n\n").append(sql.length() > 2000 ? sql.substring(0, 2000) + "..." : sql); //$NON-NLS-1$ //$NON-NLS-2$
        }
        show(sb.toString(), connName != null ? Connections.getDisplayName(connName) : "SQL Error"); //$NON-NLS-1$
    }

    /**
     * Shows the error with a question (message) and returns whether the user accepted the action;
     * false without a display.
     */
    public static boolean handleExceptionWithAction(final SQLException e, final String message, final String title,
                                                    final String helpId) {
        // Logged even when headless or when the user declines.
        LOGGER.log(Level.WARNING, e.getMessage(), e);
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        // Carries the answer out of the runnable; it stays false when the wait is interrupted or
        // the dialog throws.
        final AtomicBoolean ok = new AtomicBoolean();
        Runnable r = new Runnable() {
            public void run() {
                ok.set(MessageDialog.confirm(Ide.getMainWindow(), e.getLocalizedMessage() + "\n\n" + message, //$NON-NLS-1$
                                             title, helpId));
            }
        };
        // On the event thread the dialog runs directly, since invokeAndWait there throws an Error.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ite) {
                LOGGER.log(Level.WARNING, ite.getMessage(), ite);
            }
        }
        return ok.get();
    }

    private static void show(final String msg, final String title) {
        MessageLogging logger = MessageLogging.getMessageLogger();
        // The message log is written even without a display.
        if (logger != null) {
            logger.log(title + ": " + msg); //$NON-NLS-1$
        }
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        Runnable r = new Runnable() {
            public void run() {
                MessageDialog.error(Ide.getMainWindow(), msg, title, null);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            // Error dialogs do not block the calling thread.
            SwingUtilities.invokeLater(r);
        }
    }
}
