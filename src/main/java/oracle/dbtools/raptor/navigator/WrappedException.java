/*
 * IOException with no message that carries another throwable as its cause.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;

public class WrappedException extends IOException {
     public WrappedException(Throwable cause) {
        initCause(cause);
    }
}
