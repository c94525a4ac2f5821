/*
 * Stand-in for the IDE host: a connection manager store failure.
 */
package oracle.jdeveloper.cm;

public class CMException extends Exception {
    public CMException(String message) {
        super(message);
    }

    public CMException(String message, Throwable cause) {
        super(message, cause);
    }
}
