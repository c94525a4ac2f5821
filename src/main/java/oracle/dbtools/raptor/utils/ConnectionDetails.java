/*
 * Holds one named connection's JDBC connection, properties, database object and background and
 * reconnect flags. All values are set once by a package-private constructor and then only read
 * through getters, since the class has no setters.
 */
package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.util.Properties;

import oracle.javatools.db.Database;

public final class ConnectionDetails {
    private String        m_connName;
    private Connection    m_conn;
    private boolean       m_background;
	private boolean 	m_reconnect;
    private Properties    m_props;
    private Database      m_db;
    
    /**
     * The five-argument form delegates to the six-argument one with reconnect set to false.
     */
    ConnectionDetails(String connName, Connection conn, Properties props, Database db,
            boolean backgroundConn) {
		this(connName, conn, props, db, backgroundConn, false);
	}
    
    ConnectionDetails(String connName, Connection conn, Properties props, Database db,
            boolean backgroundConn, boolean reconnect) {
        m_connName      = connName;
        m_conn          = conn;
        m_background    = backgroundConn;
        m_props         = props;
        m_db            = db;
		m_reconnect		= reconnect;
    }
    
    /**
     * Returns the name exactly as given to the constructor, with no qualification added here.
     */
    public String getQualifiedConnectionName() {
        return m_connName;
    }
    
    public Connection getConnection() {
        return m_conn;
    }
    
    public boolean isBackgroundConnection() {
        return m_background;
    }
    
    public Properties getConnectionProperties() {
        return m_props;
    }
    
    public Database getDatabase() {
        return m_db;
    }

	public boolean isReconnect() {
		return m_reconnect;
	}
}
