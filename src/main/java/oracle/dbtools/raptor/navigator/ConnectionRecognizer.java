package oracle.dbtools.raptor.navigator;

import java.sql.Connection;

/**
 * Recognizes the kind of database behind a connection and describes it for the navigator;
 * returns null for a connection it does not claim, so the next recognizer is asked.
 */
public interface ConnectionRecognizer {
    /**
     * Returning null, not throwing, is how a recognizer declines a connection.
     */
    public ConnectionInfo createConnectionInfo(String name, Connection conn);
}
