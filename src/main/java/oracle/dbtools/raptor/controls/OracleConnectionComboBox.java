package oracle.dbtools.raptor.controls;

import java.sql.Connection;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;

/**
 * DBConnectionComboBox listing only Oracle connections, and giving the open connection and
 * database of the selected one.
 */
public class OracleConnectionComboBox extends DBConnectionComboBox {
    @Override
    public void addConnection(String connectionName) {
        // Names of non-Oracle connections are dropped silently, so the list only offers Oracle
        // ones.
        if (Connections.getInstance().isOracle(connectionName)) {
            super.addConnection(connectionName);
        }
    }

    /** The connection of the selected name (opened if needed), or null. */
    public Connection getCurrentConnection() throws DBException {
        String name = getCurrentConnectionName();
        // Null when nothing is selected; otherwise the lookup by name, which may throw
        // DBException.
        return name != null ? Connections.getInstance().getConnection(name) : null;
    }

    /** The database of the selected connection, or null. */
    public Database getCurrentDatabase() throws DBException {
        String name = getCurrentConnectionName();
        return name != null ? Connections.getInstance().getDatabase(name) : null;
    }
}
