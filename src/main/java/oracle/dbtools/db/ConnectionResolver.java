package oracle.dbtools.db;

import java.sql.Connection;
import java.util.Properties;

import oracle.javatools.db.DBException;

/**
 * Finds connections by name for code that runs with or without the IDE's connection registry.
 */
public interface ConnectionResolver {
    Connection getConnection(String name) throws DBException;

    Properties getConnectionInfo(String name);

    String[] getConnNames(String[] subTypes, boolean showUnshared);

    boolean lock(Connection conn);

    void unlock(Connection conn);
}
