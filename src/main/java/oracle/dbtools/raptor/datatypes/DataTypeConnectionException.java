package oracle.dbtools.raptor.datatypes;

/**
 * The connection a data type needs could not be had (none, closed, or its lock refused).
 */
public class DataTypeConnectionException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The exception is checked, so every lock, unlock and factory caller must handle it.
     */
    public DataTypeConnectionException(String message) {
        super(message);
    }
}
