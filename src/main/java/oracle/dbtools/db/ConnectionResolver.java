package oracle.dbtools.db;

import java.sql.Connection;
import java.util.Properties;

import oracle.javatools.db.DBException;

/**
 * Finds connections by name for code that runs with or without the IDE's connection registry.
 */
public interface ConnectionResolver {
    /**
     * Fails with DBException when the name cannot be turned into a connection.
     */
    Connection getConnection(String name) throws DBException;

    Properties getConnectionInfo(String name);

    String[] getConnNames(String[] subTypes, boolean showUnshared);

    /** Opens the named connection if needed and takes its lock; false if it can't be had. */
    boolean lock(String name);

    /**
     * Call once for each lock(name) that returned true.
     */
    void unlock(String name);

    /** Takes the lock of an open connection; false if it can't be had. */
    boolean lock(Connection conn);

    void unlock(Connection conn);
}
