package oracle.dbtools.raptor.datatypes;

import java.sql.Connection;

/**
 * Gives the data types the connection they read and convert values with, and the connection whose
 * NLS settings format them; each is locked while used.
 */
public abstract class DataTypeConnectionProvider<C extends Connection> {

    /**
     * Every lock must be paired with its matching unlock, including on failure.
     */
    public abstract C lockDataTypeConnection(boolean allowBlock) throws DataTypeConnectionException;

    public abstract void unlockDataTypeConnection() throws DataTypeConnectionException;

    public abstract C lockNLSConnection() throws DataTypeConnectionException;

    public abstract void unlockNLSConnection() throws DataTypeConnectionException;

    /** The data type connection without locking it (null when there is none). */
    public abstract C peekDataTypeConnection();

    /**
     * Like peekDataTypeConnection, this does not lock, here for the NLS connection.
     */
    public abstract C peekNLSConnection();

    /** The data type connection if it is open, else null. */
    public abstract C getValidDataTypeConnection();
}
