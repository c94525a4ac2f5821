package oracle.dbtools.raptor.utils;

import java.util.logging.Logger;

/**
 * Debug messages and status text. Until an ILog is set (the IDE sets one that writes to its
 * message page and status bar) both go to java.util.logging.
 */
public class Log {
    /** Where messages and status text go. */
    public interface ILog {
        void log(String msg);

        void status(String msg);
    }

    /**
     * volatile so an ILog set on one thread is seen by callers on every other thread.
     */
    private static volatile ILog s_impl;

    private Log() {
    }

    public static void setLogImpl(ILog impl) {
        s_impl = impl;
    }

    public static void log(String msg) {
        // Read once into a local so a concurrent setLogImpl cannot change it between the null
        // check and the call.
        ILog l = s_impl;
        if (l != null) {
            l.log(msg);
        } else {
            // Without an ILog, debug text logs at FINE, which the default logging level hides.
            Logger.getLogger(Log.class.getName()).fine(msg);
        }
    }

    public static void status(String msg) {
        ILog l = s_impl;
        if (l != null) {
            l.status(msg);
        } else {
            // Status text logs at INFO so it shows under the default level.
            Logger.getLogger(Log.class.getName()).info(msg);
        }
    }
}
