/*
 * Holds the connection each NLS provider is built for, plus a class-wide cache of one
 * DefaultNLSProvider per connection. getProvider returns the cached provider, or makes one through
 * the installed supplier or as an OracleNLSProvider when none is installed. Both methods share the
 * class lock, and setNLSSupplier empties the cache so later lookups use the new supplier.
 */
package oracle.dbtools.raptor.nls;

import java.sql.Connection;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * The national language settings of a connection. getProvider makes one provider per connection
 * through the supplier the IDE sets, and keeps it while the connection lives.
 */
public abstract class NLSProvider {
    private static INLSSupplier s_supplier;
    private static final Map<Connection, DefaultNLSProvider> s_providers = new WeakHashMap<Connection, DefaultNLSProvider>();

    private final Connection m_conn;

    protected NLSProvider(Connection conn) {
        m_conn = conn;
    }

    public Connection getConnection() {
        return m_conn;
    }

    public static synchronized void setNLSSupplier(INLSSupplier supplier) {
        s_supplier = supplier;
        s_providers.clear();
    }

    public static DefaultNLSProvider getProvider(Connection conn) {
        if (conn == null) {
            return null;
        }
        synchronized (NLSProvider.class) {
            DefaultNLSProvider p = s_providers.get(conn);
            if (p == null) {
                p = s_supplier != null ? s_supplier.getNLSProvider(conn) : new OracleNLSProvider(conn);
                // A null from the supplier is not cached, so the next call asks it again.
                if (p != null) {
                    s_providers.put(conn, p);
                }
            }
            return p;
        }
    }

    public static DefaultNLSProvider getProvider(String connName) {
        try {
            return getProvider(Connections.getInstance().getConnection(connName));
        } catch (DBException e) {
            return null;
        }
    }
}
