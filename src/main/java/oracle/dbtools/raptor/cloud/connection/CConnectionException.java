package oracle.dbtools.raptor.cloud.connection;

/**
 * A cloud connection could not be stored, opened or used; the cause, when there is one, says why.
 */
public class CConnectionException extends Exception {
    private static final long serialVersionUID = 1L;

    public CConnectionException(String message) {
        super(message);
    }

    public CConnectionException(Throwable cause) {
        // Uses the cause's own message, instead of the default cause.toString() with the class
        // name in front.
        super(cause != null ? cause.getLocalizedMessage() : null, cause);
    }

    public CConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
