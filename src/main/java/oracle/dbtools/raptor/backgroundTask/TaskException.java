package oracle.dbtools.raptor.backgroundTask;

/**
 * Thrown by a task's work when it fails (wrapping the cause) or is cancelled.
 */
public class TaskException extends java.util.concurrent.ExecutionException {
    private static final long serialVersionUID = 1L;

    public TaskException(Throwable cause) {
        // The cause's message is copied so getMessage shows it; a null cause gives a null message.
        super(cause != null ? cause.getMessage() : null, cause);
    }

    public TaskException(String message) {
        super(message);
    }
}
