package oracle.dbtools.raptor.cloud.connection;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.dbtools.util.Logger;
import oracle.ide.Ide;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * The cloud connections of one {@link CConnectionType}. The definitions are kept like the other
 * connection definitions, in a connection store saved to a file of the user's settings folder
 * (<i>type</i>-connections.xml); the open connections are kept here by name. Listeners hear every
 * change.
 */
public final class CConnections {
    /**
     * One instance per type object, guarded by the synchronized getInstance.
     */
    private static final Map<CConnectionType, CConnections> s_instances = new HashMap<CConnectionType, CConnections>();

    private final CConnectionType m_type;
    private DatabaseConnections m_store;
    /**
     * Guarded by its own lock, not by this.
     */
    private final Map<String, CConnection> m_open = new HashMap<String, CConnection>();
    /**
     * Copy-on-write, so listeners may add or remove listeners while an event is being fired.
     */
    private final List<CConnectionsListener> m_listeners = new CopyOnWriteArrayList<CConnectionsListener>();

    /**
     * The connections of the cloud connection type.
     */
    public static CConnections getInstance() {
        return getInstance(CloudConnectionType.getInstance());
    }

    public static synchronized CConnections getInstance(CConnectionType type) {
        CConnections conns = s_instances.get(type);
        if (conns == null) {
            conns = new CConnections(type);
            s_instances.put(type, conns);
        }
        return conns;
    }

    private CConnections(CConnectionType type) {
        m_type = type;
    }

    /**
     * Created on first use; synchronized on this.
     */
    private synchronized DatabaseConnections getStore() {
        if (m_store == null) {
            File file = new File(Ide.getUserSettingsDirectory(), m_type.getId() + "-connections.xml");
            try {
                m_store = DatabaseConnections.getPrivateInstance(file.toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return m_store;
    }

    public String[] listConnections() {
        return getStore().listConnections().toArray(new String[0]);
    }

    /**
     * The definition of the named connection, or null when there is none.
     */
    public CConnectionInfo getConnectionInfo(String name) {
        // A null name never reaches the store.
        Properties p = name != null ? getStore().getProperties(name) : null;
        return p != null ? CConnectionInfo.fromProperties(name, p) : null;
    }

    public void addConnection(String name, CConnectionInfo info) throws CConnectionException {
        try {
            getStore().addConnection(name, info.toProperties());
            getStore().saveConnections();
        } catch (ConnectionException e) {
            throw new CConnectionException(e.getMessage(), e);
        }
        // Listeners hear of the change only after the store has been saved.
        fire(new CConnectionEvent(this, name), 0);
    }

    /**
     * Replaces the definition of a connection; an open connection is closed, as it was made with
     * the old settings.
     */
    public void modifyConnection(String name, CConnectionInfo info) throws CConnectionException {
        // Closes first, even if the update then fails. Listeners hear "closed" before "modified".
        closeConnection(name);
        try {
            // Old and new name are the same, so the connection is never renamed here.
            getStore().updateConnection(name, name, info.toProperties());
            getStore().saveConnections();
        } catch (ConnectionException e) {
            throw new CConnectionException(e.getMessage(), e);
        }
        fire(new CConnectionEvent(this, name), 2);
    }

    /**
     * Closes and removes the named connection; a failure to remove or save is logged.
     */
    public void removeConnection(String name) {
        closeConnection(name);
        try {
            getStore().removeConnection(name);
            getStore().saveConnections();
        } catch (ConnectionException e) {
            // Already closed, but there is no removed event when the store fails.
            Logger.warn(CConnections.class, e);
            return;
        }
        fire(new CConnectionEvent(this, name), 1);
    }

    /**
     * The open connection of this name. When it is not open and open is true, it is opened (the
     * user is asked for the password when the service wants one); null when it is not open and
     * open is false, or when the user cancelled.
     */
    public CConnection getConnection(String name, boolean open) throws CConnectionException {
        // The lock is not held while opening, so a password prompt does not block other callers.
        // Two threads may open the same name at once.
        synchronized (m_open) {
            CConnection conn = m_open.get(name);
            if (conn != null || !open) {
                return conn;
            }
        }
        CConnectionInfo info = getConnectionInfo(name);
        if (info == null) {
            throw new CConnectionException("No cloud connection named " + name);
        }
        CConnection conn = new CConnection(info);
        // When the prompt is cancelled, the unused connection's client is closed.
        if (!conn.open()) {
            conn.close();
            return null;
        }
        synchronized (m_open) {
            CConnection other = m_open.get(name);
            if (other != null) {
                // opened meanwhile by another thread: keep that one
                conn.close();
                return other;
            }
            m_open.put(name, conn);
        }
        // Fired outside the lock.
        fire(new CConnectionEvent(this, name), 3);
        return conn;
    }

    /**
     * Closes the named connection if it is open.
     *
     * @return true when the connection is closed now (also when it was not open)
     */
    public boolean closeConnection(String name) {
        CConnection conn;
        synchronized (m_open) {
            // Removed under the lock, but closed and announced outside it.
            conn = m_open.remove(name);
        }
        if (conn != null) {
            conn.close();
            fire(new CConnectionEvent(this, name), 4);
        }
        // Always true.
        return true;
    }

    public void addListener(CConnectionsListener listener) {
        // A listener already registered is not added twice.
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    public void removeListener(CConnectionsListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * kind: 0 added, 1 removed, 2 modified, 3 opened, anything else closed; callers pass 4 for
     * closed.
     */
    private void fire(CConnectionEvent event, int kind) {
        for (CConnectionsListener l : m_listeners) {
            switch (kind) {
            case 0:
                l.connectionAdded(event);
                break;
            case 1:
                l.connectionRemoved(event);
                break;
            case 2:
                l.connectionModified(event);
                break;
            case 3:
                l.connectionOpened(event);
                break;
            default:
                l.connectionClosed(event);
                break;
            }
        }
    }
}
