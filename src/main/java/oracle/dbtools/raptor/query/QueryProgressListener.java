package oracle.dbtools.raptor.query;

/**
 * Follows the result set of a running query: opened, each row fetched, closed.
 */
public interface QueryProgressListener {
    void rsOpened();

    /**
     * Called once for each row, between rsOpened and rsClosed.
     */
    void rsRowFetched();

    void rsClosed();
}
