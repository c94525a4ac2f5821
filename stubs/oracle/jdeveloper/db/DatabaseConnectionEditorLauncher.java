/*
 * Stand-in for the IDE host: opens the editor that creates or edits a connection in a store.
 */
package oracle.jdeveloper.db;

public abstract class DatabaseConnectionEditorLauncher {
    /**
     * Edits connName in the store (a new connection when connName is null); returns the
     * connection saved, or null when the user cancelled.
     */
    public abstract ConnectionInfo launchEditor(DatabaseConnections store, String connName);
}
