/*
 * Stand-in for the IDE host: raised when two contributors cannot be compared.
 */
package oracle.javatools.compare;

public class CompareFailedException extends Exception {
    public CompareFailedException(String message) {
        super(message);
    }

    public CompareFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
