/*
 * Opens the SQL Developer connection dialog for the IDE's connection editor launcher and returns
 * whatever ConnectionInfo that dialog produces.
 */
package oracle.dbtools.raptor.explorer.jdev;

import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.jdeveloper.db.ConnectionInfo;
import oracle.jdeveloper.db.DatabaseConnectionEditorLauncher;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * SQL Developer specific connection editor launcher.
 */
public class ConnectionEditorImpl extends DatabaseConnectionEditorLauncher 
{


    public ConnectionInfo launchEditor(DatabaseConnections dbConn, String connName) {
        return ConnectionDialog.launch(dbConn, connName);
    }

}
