/*
 * Stand-in for the IDE host: a connection store or connect failure.
 */
package oracle.jdeveloper.db;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectionException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
