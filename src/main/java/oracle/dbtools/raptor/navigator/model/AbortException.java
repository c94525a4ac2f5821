package oracle.dbtools.raptor.navigator.model;

/**
 * Thrown when loading navigator children stops early: the connection could not be locked or the
 * loading task was cancelled. The message names the step that gave up.
 */
public class AbortException extends Exception {
    /**
     * The message names the step that gave up loading.
     */
    public AbortException(String where) {
        super(where);
    }
}
