/*
 * Stand-in for the IDE host: raised when a text buffer is used after its owner released it.
 */
package oracle.javatools.buffer;

public class ExpiredTextBufferException extends RuntimeException {
    public ExpiredTextBufferException() {
        super("The text buffer has expired");
    }
}
