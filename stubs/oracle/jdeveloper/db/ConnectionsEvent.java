/*
 * Stand-in for the IDE host: a connection added to, removed from or updated in a store.
 */
package oracle.jdeveloper.db;

import java.util.EventObject;

public class ConnectionsEvent extends EventObject {
    private final String _name;
    private final String _oldName;

    public ConnectionsEvent(DatabaseConnections source, String oldName, String name) {
        super(source);
        _oldName = oldName;
        _name = name;
    }

    public DatabaseConnections getStore() {
        return (DatabaseConnections)getSource();
    }

    /** The connection's (new) name. */
    public String getConnectionName() {
        return _name;
    }

    /** The name before a rename; the same as getConnectionName() otherwise. */
    public String getOldConnectionName() {
        return _oldName;
    }
}
