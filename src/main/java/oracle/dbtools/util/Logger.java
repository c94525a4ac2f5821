/*
 * Static wrappers each pick a level and pass the class, message and throwable to one private log
 * method. That method looks up the java.util.logging logger on every call, and no state is kept
 * here.
 */
package oracle.dbtools.util;

import java.util.logging.Level;

/**
 * Logs through java.util.logging under the name of the class given. ignore records an exception
 * that is expected and handled, at the finest level.
 */
public class Logger {
    private Logger() {
    }

    private static void log(Class<?> c, Level level, String msg, Throwable t) {
        // A null class logs under this class's own name. A null throwable logs the message alone.
        java.util.logging.Logger.getLogger(c != null ? c.getName() : Logger.class.getName()).log(level, msg, t);
    }

    public static void fine(Class<?> c, String msg) {
        log(c, Level.FINE, msg, null);
    }

    public static void info(Class<?> c, String msg) {
        log(c, Level.INFO, msg, null);
    }

    public static void info(Class<?> c, String msg, Throwable t) {
        log(c, Level.INFO, msg, t);
    }

    public static void warn(Class<?> c, String msg) {
        log(c, Level.WARNING, msg, null);
    }

    /**
     * The record's message is the throwable's own message, which is null for exceptions built
     * without one.
     */
    public static void warn(Class<?> c, Throwable t) {
        log(c, Level.WARNING, t.getMessage(), t);
    }

    public static void warn(Class<?> c, String msg, Throwable t) {
        log(c, Level.WARNING, msg, t);
    }

    public static void severe(Class<?> c, String msg) {
        log(c, Level.SEVERE, msg, null);
    }

    public static void severe(Class<?> c, Throwable t) {
        log(c, Level.SEVERE, t.getMessage(), t);
    }

    public static void severe(Class<?> c, String msg, Throwable t) {
        log(c, Level.SEVERE, msg, t);
    }

    /**
     * FINEST is below the levels that default logging settings publish, so these records show only
     * when logging is turned down for that class.
     */
    public static void ignore(Class<?> c, Throwable t) {
        log(c, Level.FINEST, t.getMessage(), t);
    }
}
