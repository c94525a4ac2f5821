package oracle.dbtools.raptor.utils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SQLExceptionListeners that ExceptionHandler asks, in the order added, before reporting a
 * SQL error.
 */
public class SQLExceptionListenerRegistry {
    /**
     * Copy-on-write, so listeners can be added while handle() iterates, without locking.
     */
    private static final List<SQLExceptionListener> s_listeners = new CopyOnWriteArrayList<SQLExceptionListener>();

    private SQLExceptionListenerRegistry() {
    }

    public static void addListener(SQLExceptionListener l) {
        s_listeners.add(l);
    }

    /** True as soon as one listener handles the error. */
    static boolean handle(String connName, SQLException e) {
        for (SQLExceptionListener l : s_listeners) {
            // Listeners after the first that returns true are not asked. Only classes in this
            // package call handle.
            if (l.handleSQLError(connName, e)) {
                return true;
            }
        }
        return false;
    }
}
