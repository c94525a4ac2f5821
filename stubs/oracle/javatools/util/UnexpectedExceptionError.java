// Stand-in for the IDE host: oracle.javatools.util.UnexpectedExceptionError, an Error that
// wraps an exception that should not have happened.
package oracle.javatools.util;

public class UnexpectedExceptionError extends Error {
    public UnexpectedExceptionError(Throwable cause) {
        super(cause);
    }
}
