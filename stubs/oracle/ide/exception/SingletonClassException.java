/*
 * Stand-in for the IDE host: thrown when a second instance of a singleton is made.
 */
package oracle.ide.exception;

public class SingletonClassException extends RuntimeException {
    public SingletonClassException() {
    }

    public SingletonClassException(String message) {
        super(message);
    }
}
