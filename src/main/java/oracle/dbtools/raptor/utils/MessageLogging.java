package oracle.dbtools.raptor.utils;

/**
 * Where messages for the user's log go; the IDE sets IdeMessageLogger at start-up.
 */
public abstract class MessageLogging {
    /**
     * volatile so the logger set at start-up is seen on every thread.
     */
    private static volatile MessageLogging s_logger;

    public static void setMessageLogger(MessageLogging logger) {
        s_logger = logger;
    }

    /**
     * Null until setMessageLogger has been called.
     */
    public static MessageLogging getMessageLogger() {
        return s_logger;
    }

    public abstract void log(String msg);

    public abstract void reportAPIException(String message, Throwable t, String source);
}
