/*
 * Stand-in for the IDE host: names one connection: its store and its name in that store.
 */
package oracle.jdeveloper.db;

public class ConnectionInfo {
    private final String _store;
    private final String _name;

    public ConnectionInfo(String storeName, String connectionName) {
        _store = storeName;
        _name = connectionName;
    }

    public String getStoreName() {
        return _store;
    }

    public String getConnectionName() {
        return _name;
    }

    public String toString() {
        return _store + "/" + _name;
    }
}
