/*
 * Opens JDBC connections through DriverManager from names of the form "url,user,password" and
 * caches one per name, reopening it once it is closed. Each connection opened here gets a
 * ReentrantLock, and lock and unlock use these locks so that threads take turns on a session.
 * Access to the maps runs under the resolver's monitor, while waiting on a lock happens outside
 * it, so a blocked thread does not stall other callers.
 */
package oracle.dbtools.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

import oracle.javatools.db.DBException;

/**
 * Resolver for use without the IDE: a connection name is "url,user,password" and is opened once
 * through DriverManager, then reused.
 */
public class DefaultConnectionResolver implements ConnectionResolver {
    private final Map<String, Connection> m_conns = new HashMap<String, Connection>();
    private final Map<Connection, ReentrantLock> m_locks = new HashMap<Connection, ReentrantLock>();

    /**
     * Synchronized so that two threads asking for the same name do not both open a connection.
     */
    public synchronized Connection getConnection(String name) throws DBException {
        Connection c = m_conns.get(name);
        try {
            if (c == null || c.isClosed()) {
                Properties p = getConnectionInfo(name);
                if (p == null) {
                    throw new DBException(null, "Not a url,user,password connection name: " + name, null); //$NON-NLS-1$
                }
                c = DriverManager.getConnection(p.getProperty("customUrl"), p.getProperty("user"), //$NON-NLS-1$ //$NON-NLS-2$
                                                p.getProperty("password")); //$NON-NLS-1$
                m_conns.put(name, c);
                // The new connection gets its own lock, which lock(String) looks up.
                m_locks.put(c, new ReentrantLock());
            }
        } catch (SQLException e) {
            throw new DBException(null, e.getMessage(), e);
        }
        return c;
    }

    /** customUrl, user and password split from the name, or null if it has not three parts. */
    public Properties getConnectionInfo(String name) {
        // The limit of 3 keeps commas in the password: "u,usr,pa,ss" gives url "u", user "usr" and
        // password "pa,ss". A null name gives no parts, and so null.
        String[] parts = name != null ? name.split(",", 3) : new String[0]; //$NON-NLS-1$
        if (parts.length != 3) {
            return null;
        }
        Properties p = new Properties();
        p.setProperty("customUrl", parts[0].trim()); //$NON-NLS-1$
        p.setProperty("user", parts[1].trim()); //$NON-NLS-1$
        p.setProperty("password", parts[2].trim()); //$NON-NLS-1$
        return p;
    }

    /** The names of the connections opened so far. */
    public synchronized String[] getConnNames(String[] subTypes, boolean showUnshared) {
        // Both arguments are ignored.
        return m_conns.keySet().toArray(new String[m_conns.size()]);
    }

    public boolean lock(String name) {
        ReentrantLock l;
        try {
            Connection conn = getConnection(name);
            synchronized (this) {
                l = m_locks.get(conn);
            }
        } catch (DBException e) {
            return false;
        }
        // Blocks until the lock is free; false comes only from a connection that can't be opened.
        // The lock is reentrant, so each lock needs its own unlock.
        l.lock();
        return true;
    }

    public void unlock(String name) {
        ReentrantLock l;
        synchronized (this) {
            Connection conn = m_conns.get(name);
            l = conn != null ? m_locks.get(conn) : null;
        }
        // An unlock by a thread that does not hold the lock is ignored rather than throwing.
        if (l != null && l.isHeldByCurrentThread()) {
            l.unlock();
        }
    }

    public boolean lock(Connection conn) {
        ReentrantLock l;
        synchronized (this) {
            l = m_locks.get(conn);
            // A connection not opened here gets a lock on its first use.
            if (l == null) {
                l = new ReentrantLock();
                m_locks.put(conn, l);
            }
        }
        l.lock();
        return true;
    }

    public void unlock(Connection conn) {
        ReentrantLock l;
        synchronized (this) {
            l = m_locks.get(conn);
        }
        if (l != null && l.isHeldByCurrentThread()) {
            l.unlock();
        }
    }
}
