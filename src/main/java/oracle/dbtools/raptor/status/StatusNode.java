/*
 * An IDE node that stands for one connection's status view. It holds the JDBC connection, a
 * display name used as both long and short label, and the raw connection name.
 */
package oracle.dbtools.raptor.status;

import java.sql.Connection;

import oracle.ide.model.Node;
import oracle.ide.net.URLFactory;

public class StatusNode extends Node {
    Connection _conn = null;

    String _dName = ""; //$NON-NLS-1$

    String _cName = ""; //$NON-NLS-1$

    public Connection getConnection() {
        return _conn;
    }

    public void setConnection(Connection conn) {
        _conn = conn;

    }

    @Override
    public String getLongLabel() {
        return _dName;
    }

    @Override
    public String getShortLabel() {
        return _dName;
    }

    public String getConnName() {
        return _cName;
    }

    public void setDisplayName(String name) {
        _dName = name;
    }

    public void setConnName(String name) {
        _cName = name;
    }

    /**
     * Increased once per node built, so the URL paths differ, e.g. StatusNode/0 for the first node
     * and StatusNode/1 for the next.
     */
    private static int _nodeId = 0;

    public StatusNode() {
        setURL(URLFactory.newURL("sqldev.status", "StatusNode/" + _nodeId++));
    }
}
