/*
 * Holds the name, connection, version, type, catalog and schema of one database connection; only
 * the connection changes after construction. getConnection looks the connection up again by name
 * on each call. getSupportedTypesForConnection and getInitialContext return defaults for
 * subclasses to override.
 */
package oracle.dbtools.raptor.navigator;

import java.sql.Connection;
import java.util.Collections;
import java.util.Map;

import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.db.DBException;
import oracle.javatools.util.Version;

public class ConnectionInfo {
    
    private String m_cName;
    private Connection m_conn;
    private Version m_version;
    private String m_type;
    private String m_catalog;
    private String m_schema;


    public ConnectionInfo(String cName, Connection conn, Version version, String type, String catalog, String schema) {
        m_cName = cName;
        m_conn = conn;
        m_version = version;
        m_type = type;
        m_catalog = catalog;
        m_schema = schema;
    }
    
    public String getConnectionName() {
        return m_cName;
    }
    
    public Connection getConnection() {
        try {
            // A non-null lookup replaces the stored connection. A null result or a DBException,
            // which is passed to the exception handler, leaves the last known connection to be
            // returned; that may be the value given to the constructor.
            Connection conn = Connections.getInstance().getConnection(m_cName, false);
            if (conn != null) {
                m_conn = conn;
            }
        } catch (DBException e) {
            ExceptionHandler.handleException(e);
        }
        return m_conn;
    }
    
    public Version getVersion() {
        return m_version;
    }
    
    public String getConnectionType() {
        return m_type;
    }
    
    public String getCatalog() {
        return m_catalog;
    }
    
    public String getSchema() {
        return m_schema;
    }
    
    /**
     * Intended to be overridden by connection-specific extensions.
     * 
     * @return The supported types for a connection.
     */
    public String[] getSupportedTypesForConnection() {
        // The default gives no list of supported types.
        return null;
    }
    
    /**
     * Intended to be overridden by connection-specific extensions.
     * 
     * @return The initial context for a connection.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getInitialContext() {
        // The shared empty map from Collections is immutable, so callers cannot add entries to it.
        return (Collections.EMPTY_MAP);
    }

}
