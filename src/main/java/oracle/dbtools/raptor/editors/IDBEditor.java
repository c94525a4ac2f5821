package oracle.dbtools.raptor.editors;

import java.sql.Connection;

import oracle.ide.Ide;
import oracle.javatools.db.Database;

/**
 * An editor working on one database connection. When that connection closes, open database
 * editors are sent the CONN_CLOSED command.
 */
public interface IDBEditor {
    /**
     * One id shared by all editors, made when the interface initializes; handlers compare command
     * ids against it.
     */
    public static final int CONN_CLOSED_CMD_ID = Ide.findOrCreateCmdID("DBEditor.CONNECTION_CLOSED"); //$NON-NLS-1$

    public Connection getConnection();

    public Database getDatabase();

    public String getConnectionName();
}
