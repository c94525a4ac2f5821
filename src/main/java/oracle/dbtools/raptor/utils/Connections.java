package oracle.dbtools.raptor.utils;

import java.net.URL;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.ConnectionResolver;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDatabaseFactory;
import oracle.jdbc.OracleConnection;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.ConnectionsEvent;
import oracle.jdeveloper.db.ConnectionsListener;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdeveloper.db.adapter.ConnectionCreator;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;
import oracle.jdevimpl.db.adapter.PasswordPrompter;

/**
 * The registry of named connections over the host's connection stores. A connection is named by
 * its qualified name: store name, "%23", connection name ("IdeConnections%23scott"); a bare name
 * belongs to the "IdeConnections" store. getConnection opens one shared JDBC connection per name
 * through the driver and URL of its definition and keeps it until closeConnection. Each open
 * connection has a ReentrantLock that callers take with lock/unlock around their use of it.
 */
public class Connections implements ConnectionResolver {
    public static final String DEFAULT_STORE = "IdeConnections"; //$NON-NLS-1$
    /**
     * getStoreName splits at the first occurrence of this separator, so a store name cannot
     * contain it.
     */
    public static final String STORE_SEPARATOR = "%23"; //$NON-NLS-1$
    /**
     * How long lock(Connection) waits for a busy lock, in milliseconds.
     */
    private static final long LOCK_WAIT_MS = 5000;
    private static final Logger LOGGER = Logger.getLogger(Connections.class.getName());

    private static Connections s_instance;

    /** Open connections by qualified name. */
    private final Map<String, Connection> m_open = new LinkedHashMap<String, Connection>();
    /**
     * The database model of each shared connection, by qualified name. Only Oracle connections get
     * one. Guarded by synchronizing on m_open.
     */
    private final Map<String, Database> m_databases = new HashMap<String, Database>();
    /** Qualified name of each connection this registry opened (shared and unique ones). */
    private final Map<Connection, String> m_names = new IdentityHashMap<Connection, String>();
    /**
     * Guarded together with m_names by synchronizing on m_locks. Keys compare by identity, so two
     * equal connections still get separate locks.
     */
    private final Map<Connection, ReentrantLock> m_locks = new IdentityHashMap<Connection, ReentrantLock>();
    /**
     * Values callers attach to a connection. They are dropped when its shared connection closes.
     */
    private final Map<Connection, Map<String, Object>> m_props = new IdentityHashMap<Connection, Map<String, Object>>();
    /**
     * Cache of definitions by qualified name. An entry is dropped when its store reports an update
     * or removal of that name.
     */
    private final Map<String, Properties> m_infos = new HashMap<String, Properties>();
    /**
     * Stores already listened to, by name, so each store gets a single listener.
     */
    private final Set<String> m_stores = new HashSet<String>();
    /**
     * One monitor per qualified name, so opens of the same name run one at a time.
     */
    private final Map<String, Object> m_opening = new HashMap<String, Object>();
    private final List<ConnectionListener> m_listeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final List<ConnectionDisconnectListener> m_disconnectListeners =
        new CopyOnWriteArrayList<ConnectionDisconnectListener>();
    private final List<ConnectionInitializer> m_initializers = new CopyOnWriteArrayList<ConnectionInitializer>();
    /**
     * Volatile because getConnection sets it from any thread.
     */
    private volatile String m_active;

    /** Store name and connection name of one connection, and the qualified name made of them. */
    public static final class ConnectionKey {
        private final String m_store;
        private final String m_name;

        private ConnectionKey(String store, String name) {
            // A null store means the default store.
            m_store = store != null ? store : DEFAULT_STORE;
            m_name = name;
        }

        public static ConnectionKey createConnectionKey(String store, String name) {
            return new ConnectionKey(store, name);
        }

        public String getStoreName() {
            return m_store;
        }

        public String getConnectionName() {
            return m_name;
        }

        /**
         * For example, store IdeConnections and name scott give "IdeConnections%23scott".
         */
        public String getQualifiedName() {
            return m_store + STORE_SEPARATOR + m_name;
        }

        @Override
        public String toString() {
            return getQualifiedName();
        }
    }

    protected Connections() {
    }

    public static synchronized Connections getInstance() {
        if (s_instance == null) {
            s_instance = new Connections();
        }
        return s_instance;
    }

    // ---- names ----

    /** The store part of a qualified name, or the default store for a bare name. */
    public static String getStoreName(String qualifiedName) {
        if (qualifiedName == null) {
            return null;
        }
        int i = qualifiedName.indexOf(STORE_SEPARATOR);
        return i >= 0 ? qualifiedName.substring(0, i) : DEFAULT_STORE;
    }

    /** The connection part of a qualified name. */
    public static String getConnectionName(String qualifiedName) {
        if (qualifiedName == null) {
            return null;
        }
        int i = qualifiedName.indexOf(STORE_SEPARATOR);
        return i >= 0 ? qualifiedName.substring(i + STORE_SEPARATOR.length()) : qualifiedName;
    }

    private static String qualify(String name) {
        // A name that already contains the separator is taken as qualified. "scott" becomes
        // "IdeConnections%23scott".
        if (name == null || name.contains(STORE_SEPARATOR)) {
            return name;
        }
        return ConnectionKey.createConnectionKey(DEFAULT_STORE, name).getQualifiedName();
    }

    /** The name shown to the user: the connection name, with its store when that is not the default. */
    public static String getDisplayName(String qualifiedName) {
        if (qualifiedName == null) {
            return null;
        }
        String store = getStoreName(qualifiedName);
        String name = getConnectionName(qualifiedName);
        if (DEFAULT_STORE.equals(store)) {
            return name;
        }
        return UtilsResources.format("QUALIFIED_CONN_NAME_FORMAT", name, store); //$NON-NLS-1$
    }

    /** The connection a navigator URL belongs to. */
    public static String getConnName(URL url) {
        return DBURLFormatHelper.getConnectionName(url);
    }

    /** The connection last opened or fetched through getConnection. */
    public static String getActiveConnectionName() {
        return getInstance().m_active;
    }

    public static boolean isUnsharedWorksheetConnection(String name) {
        Properties p = getInstance().getConnectionInfo(name);
        return p != null && p.getProperty("UnsharedWorksheetOriginalConnectionName") != null; //$NON-NLS-1$
    }

    /** Sets key to value, or removes key when value is null (Properties holds no nulls). */
    public static void safePropertySetter(Properties props, String key, String value) {
        if (props == null || key == null) {
            return;
        }
        // Properties rejects null values, so a null value removes the key.
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
    }

    /**
     * Fills hostname, port and sid or serviceName from the definition's URL when they are not
     * set (a TNS name is resolved through TNSHelper first).
     */
    public static void populateConnectionInfo(Properties p) {
        // Runs only when hostname is unset, so values already in the definition are never
        // overwritten.
        if (p == null || p.getProperty("hostname") != null) { //$NON-NLS-1$
            return;
        }
        String url = getInstance().getJdbcUrl(p);
        if (url == null) {
            return;
        }
        // Only the part after the first '@' is parsed. A leading "//" marks the host:port/service
        // form.
        int at = url.indexOf('@');
        String rest = at >= 0 ? url.substring(at + 1) : url;
        if (rest.startsWith("//")) { //$NON-NLS-1$
            rest = rest.substring(2);
        }
        // "host:1521:orcl" splits into host, 1521 and orcl; tail is ":orcl", so the sid is "orcl".
        // "host:1521/svc" leaves tail "/svc", so the service name is "svc". With fewer than three
        // parts (no port), nothing is set. The limit of 3 keeps any further ':' or '/' in the last
        // part.
        String[] hostPort = rest.split("[:/]", 3); //$NON-NLS-1$
        if (hostPort.length == 3) {
            p.setProperty("hostname", hostPort[0]); //$NON-NLS-1$
            p.setProperty("port", hostPort[1]); //$NON-NLS-1$
            String tail = rest.substring(hostPort[0].length() + hostPort[1].length() + 1);
            if (tail.startsWith("/")) { //$NON-NLS-1$
                p.setProperty("serviceName", tail.substring(1)); //$NON-NLS-1$
            } else {
                p.setProperty("sid", tail.substring(1)); //$NON-NLS-1$
            }
        }
    }

    // ---- definitions ----

    private DatabaseConnections getStore(String qualifiedName) {
        DatabaseConnectionStores stores = DatabaseConnectionStores.getInstance();
        return stores != null ? stores.getStore(getStoreName(qualifiedName)) : null;
    }

    /** The definition of a connection (its Properties in the store), or null if there is none. */
    public Properties getConnectionInfo(String name) {
        String qname = qualify(name);
        if (qname == null) {
            return null;
        }
        // Only definitions that were found are cached. An unknown name asks the store again on
        // every call.
        synchronized (m_infos) {
            Properties p = m_infos.get(qname);
            if (p == null) {
                DatabaseConnections store = getStore(qname);
                if (store != null) {
                    // Registers the store listener on first use, so cache entries are dropped when
                    // the store changes them.
                    listen(store);
                    p = store.getProperties(getConnectionName(qname));
                }
                if (p != null) {
                    m_infos.put(qname, p);
                }
            }
            return p;
        }
    }

    public Properties getConnectionInfo(String storeName, String name) {
        return getConnectionInfo(ConnectionKey.createConnectionKey(storeName, name).getQualifiedName());
    }

    /** Qualified names of every connection in every store. */
    public String[] getConnNames() {
        List<String> all = new ArrayList<String>();
        DatabaseConnectionStores stores = DatabaseConnectionStores.getInstance();
        if (stores != null) {
            for (Object store : stores.listStores()) {
                all.addAll(Arrays.asList(getConnNames((String)store)));
            }
        }
        return all.toArray(new String[all.size()]);
    }

    /** Qualified names of the connections of one store. */
    public String[] getConnNames(String storeName) {
        DatabaseConnectionStores stores = DatabaseConnectionStores.getInstance();
        DatabaseConnections store = stores != null ? stores.getStore(storeName) : null;
        if (store == null) {
            return new String[0];
        }
        listen(store);
        List<String> names = new ArrayList<String>();
        for (Object n : store.listConnections()) {
            names.add(ConnectionKey.createConnectionKey(storeName, (String)n).getQualifiedName());
        }
        return names.toArray(new String[names.size()]);
    }

    /** Names of the connections whose "subtype" is one of subTypes (all when null), without unshared worksheet ones. */
    public String[] getConnNames(String[] subTypes) {
        return getConnNames(subTypes, false);
    }

    public String[] getConnNames(String[] subTypes, boolean showUnshared) {
        List<String> names = new ArrayList<String>();
        for (String name : getConnNames()) {
            // Unshared worksheet definitions are left out unless showUnshared is set.
            if (!showUnshared && isUnsharedWorksheetConnection(name)) {
                continue;
            }
            if (subTypes != null) {
                Properties p = getConnectionInfo(name);
                String sub = p != null ? p.getProperty("subtype") : null; //$NON-NLS-1$
                // When subTypes is given, a definition without a subtype is left out.
                if (sub == null || !Arrays.asList(subTypes).contains(sub)) {
                    continue;
                }
            }
            names.add(name);
        }
        return names.toArray(new String[names.size()]);
    }

    /** The JDBC URL of a definition: its customUrl, a TNS name resolved to a thin URL, or host:port:sid. */
    private String getJdbcUrl(Properties p) {
        String url = p.getProperty("customUrl"); //$NON-NLS-1$
        if (url != null && url.length() > 0) {
            // A customUrl without the jdbc: prefix is looked up as a TNS alias. "orcl" becomes the
            // alias's thin URL, or "jdbc:oracle:thin:@orcl" when no such alias exists.
            if (!url.startsWith("jdbc:")) { //$NON-NLS-1$
                String resolved = resovleTNS2JDBCURL(url);
                return resolved != null ? resolved : "jdbc:oracle:thin:@" + url; //$NON-NLS-1$
            }
            return url;
        }
        url = p.getProperty("URL"); //$NON-NLS-1$
        if (url != null) {
            return url;
        }
        String host = p.getProperty("hostname"); //$NON-NLS-1$
        if (host == null) {
            return null;
        }
        // Port defaults to 1521. A sid gives the host:port:sid form; otherwise the URL is
        // //host:port/serviceName.
        String port = p.getProperty("port", "1521"); //$NON-NLS-1$ //$NON-NLS-2$
        String sid = p.getProperty("sid"); //$NON-NLS-1$
        return sid != null ? "jdbc:oracle:thin:@" + host + ":" + port + ":" + sid //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                           : "jdbc:oracle:thin:@//" + host + ":" + port + "/" + p.getProperty("serviceName"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /** The thin URL of a TNS alias read from tnsnames.ora, or null when the alias is unknown. */
    public String resovleTNS2JDBCURL(String tnsName) {
        if (tnsName == null) {
            return null;
        }
        // Only the text after the last '@' is the alias, so "jdbc:oracle:thin:@orcl" and "orcl"
        // both look up "orcl". Names match ignoring case, and the first match wins.
        String alias = tnsName.substring(tnsName.lastIndexOf('@') + 1).trim();
        for (TCPTNSEntry e : TNSHelper.getTNSEntries()) {
            if (e.getName().equalsIgnoreCase(alias)) {
                return e.getJDBCUrl();
            }
        }
        return null;
    }

    // ---- opening ----

    public Connection getConnection(String name) throws DBException {
        return getConnection(name, false);
    }

    /**
     * The shared open connection of a name, opened on first use; one that has been closed under the
     * registry (a database shut down closes its sessions) is opened again, and with reconnect the
     * connection's initializers are told it is a reconnect.
     */
    public Connection getConnection(String name, boolean reconnect) throws DBException {
        String qname = qualify(name);
        if (qname == null) {
            return null;
        }
        Connection conn;
        synchronized (m_open) {
            conn = m_open.get(qname);
        }
        // A shared connection that was closed underneath is dropped with force, so disconnect
        // listeners cannot veto it, and is then opened again.
        if (conn != null && isClosed(conn)) {
            closeConnection(qname, true);
            conn = null;
        }
        if (conn == null) {
            conn = openShared(qname, reconnect);
        }
        // Set when an open connection is reused as well as when one is opened.
        m_active = qname;
        return conn;
    }

    private Connection openShared(String qname, boolean reconnect) throws DBException {
        Object opening;
        synchronized (m_opening) {
            // The monitor is created once per name and kept.
            opening = m_opening.get(qname);
            if (opening == null) {
                opening = new Object();
                m_opening.put(qname, opening);
            }
        }
        // one open at a time per name; other names open in parallel
        synchronized (opening) {
            synchronized (m_open) {
                // Checked again under the name's monitor, so a thread that waited here gets the
                // connection the first thread opened instead of opening a second one.
                Connection conn = m_open.get(qname);
                if (conn != null) {
                    return conn;
                }
            }
            Properties props = getConnectionInfo(qname);
            Connection conn = open(qname, props);
            Database db = createDatabase(qname, conn);
            // Published before the initializers run, so an initializer calling getConnection for
            // this name on this thread gets this connection.
            synchronized (m_open) {
                m_open.put(qname, conn);
                if (db != null) {
                    m_databases.put(qname, db);
                }
            }
            ConnectionDetails cd = new ConnectionDetails(qname, conn, props, db, false, reconnect);
            for (ConnectionInitializer init : m_initializers) {
                // A failing initializer is logged and the rest still run. OPENED fires only after
                // all of them.
                try {
                    init.initializeConnection(cd);
                } catch (RuntimeException e) {
                    LOGGER.log(Level.WARNING, e.getMessage(), e);
                }
            }
            fire(qname, null, Kind.OPENED);
            return conn;
        }
    }

    /** Opens a new JDBC connection for a definition; the password prompter asks for a missing password. */
    private Connection open(String qname, Properties info) throws DBException {
        if (info == null) {
            throw new DBException(null, "No connection named " + getDisplayName(qname), null); //$NON-NLS-1$
        }
        // Works on a copy, so ConnName and anything the prompter sets stay out of the stored
        // definition.
        final Properties props = new Properties();
        props.putAll(info);
        props.setProperty("ConnName", getConnectionName(qname)); //$NON-NLS-1$
        ConnectionCreator creator = new ConnectionCreator() {
            public Connection getConnection(Properties p) throws SQLException {
                return connect(p);
            }
        };
        Connection conn;
        try {
            PasswordPrompter prompter = DatabaseProviderHelper.getPasswordPrompter();
            conn = prompter != null ? prompter.promptForPassword(props, creator) : connect(props);
        } catch (SQLException e) {
            throw new DBException(null, e.getMessage(), e);
        }
        // A null from the prompter means the user cancelled.
        if (conn == null) {
            throw new DBException(null, "Connection canceled", new ConnectionCanceledException()); //$NON-NLS-1$
        }
        // Every connection opened here, shared or unique, is recorded with its name and a fresh
        // lock.
        synchronized (m_locks) {
            m_names.put(conn, qname);
            m_locks.put(conn, new ReentrantLock());
        }
        return conn;
    }

    /** DriverManager connection with the definition's driver, URL, user and password. */
    private Connection connect(Properties p) throws SQLException {
        String url = getJdbcUrl(p);
        if (url == null) {
            throw new SQLException("No URL in connection definition"); //$NON-NLS-1$
        }
        Properties jdbc = new Properties();
        String user = p.getProperty("user"); //$NON-NLS-1$
        String password = p.getProperty("password"); //$NON-NLS-1$
        if (user != null) {
            jdbc.setProperty("user", user); //$NON-NLS-1$
        }
        if (password != null) {
            jdbc.setProperty("password", password); //$NON-NLS-1$
        }
        // A role is passed to the driver as internal_logon.
        if (p.getProperty("role") != null) { //$NON-NLS-1$
            jdbc.setProperty("internal_logon", p.getProperty("role")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        String driver = p.getProperty("driver"); //$NON-NLS-1$
        // The named driver class is tried first. If it cannot be loaded, rejects the URL or
        // returns null, DriverManager picks a driver. An SQLException from its connect is not
        // caught and ends the attempt.
        if (driver != null) {
            try {
                Driver d = (Driver)Class.forName(driver).getDeclaredConstructor().newInstance();
                if (d.acceptsURL(url)) {
                    Connection c = d.connect(url, jdbc);
                    if (c != null) {
                        return c;
                    }
                }
            } catch (ReflectiveOperationException e) {
                LOGGER.log(Level.FINE, driver, e);
            }
        }
        return DriverManager.getConnection(url, jdbc);
    }

    private Database createDatabase(String qname, Connection conn) {
        // Only Oracle connections get a database model; all others get null.
        if (!(conn instanceof OracleConnection)) {
            return null;
        }
        try {
            return OracleDatabaseFactory.createDatabase(getStoreName(qname), getConnectionName(qname), conn);
        } catch (DBException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /** A new connection of its own for the named definition; the caller closes it. */
    public Connection getUniqueConnection(String name) throws DBException {
        // Not put in m_open, so getConnection never returns it and closeConnection never closes
        // it.
        return open(qualify(name), getConnectionInfo(name));
    }

    /** Same as getUniqueConnection: a second session on the same definition. */
    public Connection cloneConnection(String name) throws ConnectionException {
        try {
            return getUniqueConnection(name);
        } catch (DBException e) {
            throw new ConnectionException(e);
        }
    }

    public boolean isConnectionOpen(String name) {
        synchronized (m_open) {
            Connection c = m_open.get(qualify(name));
            // A connection still listed here but already closed counts as not open.
            return c != null && !isClosed(c);
        }
    }

    private static boolean isClosed(Connection c) {
        try {
            return c.isClosed();
        } catch (SQLException e) {
            // A connection that cannot report its state is treated as closed.
            return true;
        }
    }

    /** The qualified name of the connection a database model belongs to. */
    public String getConnectionName(Database db) {
        return db != null ? ConnectionKey.createConnectionKey(db.getConnectionStore(), db.getConnectionName()).getQualifiedName()
                          : null;
    }

    /** The qualified name of a connection this registry opened, or null. */
    public String getConnectionName(Connection conn) {
        if (conn == null) {
            return null;
        }
        synchronized (m_locks) {
            return m_names.get(conn);
        }
    }

    public Database getDatabase(String name) throws DBException {
        return getDatabase(name, true);
    }

    /** The database model of a connection; with connect false only for an open one (else null). */
    public Database getDatabase(String name, boolean connect) throws DBException {
        String qname = qualify(name);
        if (!isConnectionOpen(qname)) {
            if (!connect) {
                return null;
            }
            getConnection(qname);
        }
        synchronized (m_open) {
            return m_databases.get(qname);
        }
    }

    public Database getDatabase(Connection conn) {
        String name = getConnectionName(conn);
        if (name != null) {
            synchronized (m_open) {
                // The cached model belongs only to the shared connection. Any other connection,
                // including a unique one of the same name, gets a new model on each call.
                if (m_open.get(name) == conn) {
                    return m_databases.get(name);
                }
            }
        }
        return createDatabase(name != null ? name : qualify("unknown"), conn); //$NON-NLS-1$
    }

    // ---- properties kept per open connection ----

    public void putProperty(Connection conn, String key, Object value) {
        synchronized (m_props) {
            Map<String, Object> m = m_props.get(conn);
            if (m == null) {
                m = new HashMap<String, Object>();
                m_props.put(conn, m);
            }
            m.put(key, value);
        }
    }

    public Object getProperty(Connection conn, String key) {
        synchronized (m_props) {
            Map<String, Object> m = m_props.get(conn);
            return m != null ? m.get(key) : null;
        }
    }

    // ---- kind of database ----

    public boolean isOracle(Connection conn) {
        // A TimesTen connection through the Oracle driver does not count as Oracle.
        return conn instanceof OracleConnection && !isTimesTen(conn);
    }

    public boolean isOracle(String name) {
        Properties p = getConnectionInfo(name);
        if (p == null) {
            return false;
        }
        String sub = p.getProperty("subtype"); //$NON-NLS-1$
        return "oraJDBC".equals(sub) || "Oracle".equals(p.getProperty("RaptorConnectionType")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public boolean isTimesTen(Connection conn) {
        try {
            return conn != null && conn.getMetaData().getURL() != null
                   && conn.getMetaData().getURL().startsWith("jdbc:timesten"); //$NON-NLS-1$
        } catch (SQLException e) {
            return false;
        }
    }

    public boolean isTimesTen(String name) {
        Properties p = getConnectionInfo(name);
        // String.valueOf turns a missing customUrl into "null", which fails the prefix test
        // instead of throwing.
        return p != null && ("TimesTen".equals(p.getProperty("subtype")) //$NON-NLS-1$ //$NON-NLS-2$
                             || String.valueOf(p.getProperty("customUrl")).startsWith("jdbc:timesten")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // ---- locking ----

    public ReentrantLock getLock(Connection conn) {
        if (conn == null) {
            return null;
        }
        synchronized (m_locks) {
            ReentrantLock l = m_locks.get(conn);
            // A lock is made on demand for any connection, including one not opened here.
            if (l == null) {
                l = new ReentrantLock();
                m_locks.put(conn, l);
            }
            return l;
        }
    }

    /**
     * The lock of an open named connection; for a name not open (disconnected, deleted) a lock
     * nobody holds, since no work uses that connection.
     */
    public ReentrantLock getLock(String name) {
        Connection c;
        synchronized (m_open) {
            c = m_open.get(qualify(name));
        }
        // Each call for a name that is not open returns a new lock. After a name is closed,
        // unlock(name) therefore releases nothing.
        return c != null ? getLock(c) : new ReentrantLock();
    }

    /** Takes the connection's lock, waiting a few seconds at most; false if it stayed busy. */
    public boolean lock(Connection conn) {
        ReentrantLock l = getLock(conn);
        try {
            // An interrupt restores the thread's interrupt flag and returns false.
            return l != null && l.tryLock(LOCK_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** With allowBlock waits until the lock is free; otherwise takes it only if free now. */
    public boolean lock(Connection conn, boolean allowBlock) {
        ReentrantLock l = getLock(conn);
        if (l == null) {
            return false;
        }
        // ReentrantLock lets a thread take it again; that thread must unlock it as many times as
        // it locked it.
        if (!allowBlock) {
            return l.tryLock();
        }
        try {
            l.lockInterruptibly();
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Opens the named connection if needed and locks it. */
    public boolean lock(String name) {
        return lock(name, false);
    }

    public boolean lock(String name, boolean allowBlock) {
        try {
            // May open the connection first and prompt for a password. A failed open returns
            // false.
            Connection c = getConnection(name);
            return allowBlock ? lock(c, true) : lock(c);
        } catch (DBException e) {
            return false;
        }
    }

    public void unlock(Connection conn) {
        ReentrantLock l = getLock(conn);
        // Unlocking a lock this thread does not hold does nothing instead of throwing.
        if (l != null && l.isHeldByCurrentThread()) {
            l.unlock();
        }
    }

    public void unlock(String name) {
        ReentrantLock l = getLock(name);
        if (l != null && l.isHeldByCurrentThread()) {
            l.unlock();
        }
    }

    /** Runs work while holding the connection's lock. */
    public <T> T executeWithLock(Connection conn, Callable<T> work) throws Exception {
        // Blocks until the lock is free, so "busy" is thrown only when the wait is interrupted.
        if (!lock(conn, true)) {
            throw new SQLException("Connection is busy"); //$NON-NLS-1$
        }
        try {
            return work.call();
        } finally {
            unlock(conn);
        }
    }

    // ---- closing ----

    public boolean closeConnection(String name) {
        return closeConnection(name, false);
    }

    /**
     * Closes the shared connection of a name. Disconnect listeners may veto it unless force is
     * set; after closing they are told, and connection listeners get connectionClosed.
     */
    public boolean closeConnection(String name, boolean force) {
        String qname = qualify(name);
        Connection conn;
        Database db;
        synchronized (m_open) {
            conn = m_open.get(qname);
            db = m_databases.get(qname);
        }
        // A name with nothing open counts as closed.
        if (conn == null) {
            return true;
        }
        ConnectionDetails cd = new ConnectionDetails(qname, conn, getConnectionInfo(qname), db, false);
        // Veto checks run before anything changes. A veto leaves the connection open and
        // registered.
        if (!force) {
            for (ConnectionDisconnectListener l : m_disconnectListeners) {
                try {
                    l.checkDisconnect(cd);
                } catch (DisconnectVetoException e) {
                    return false;
                }
            }
        }
        // Removed from the registry before the close, so getConnection from here on opens a new
        // connection.
        synchronized (m_open) {
            m_open.remove(qname);
            m_databases.remove(qname);
        }
        try {
            conn.close();
        } catch (SQLException e) {
            // A failing close is only logged, and the cleanup below still runs.
            LOGGER.log(Level.FINE, e.getMessage(), e);
        }
        // After this, getLock(conn) makes a new lock, so unlock(conn) for a lock taken earlier
        // releases nothing.
        synchronized (m_locks) {
            m_names.remove(conn);
            m_locks.remove(conn);
        }
        synchronized (m_props) {
            m_props.remove(conn);
        }
        // The prompter gets a copy carrying ConnName, the same shape open gave it.
        PasswordPrompter prompter = DatabaseProviderHelper.getPasswordPrompter();
        if (prompter != null && cd.getConnectionProperties() != null) {
            Properties p = new Properties();
            p.putAll(cd.getConnectionProperties());
            p.setProperty("ConnName", getConnectionName(qname)); //$NON-NLS-1$
            prompter.disconnect(p);
        }
        // Disconnect listeners are told only after the connection is closed and removed.
        for (ConnectionDisconnectListener l : m_disconnectListeners) {
            l.connectionDisconnected(cd);
        }
        fire(qname, null, Kind.CLOSED);
        return true;
    }

    // ---- listeners ----

    public void addInitializer(ConnectionInitializer init) {
        m_initializers.add(init);
    }

    public void addConnectionDisconnectListener(ConnectionDisconnectListener l) {
        m_disconnectListeners.add(l);
    }

    public void removeConnectionDisconnectListener(ConnectionDisconnectListener l) {
        m_disconnectListeners.remove(l);
    }

    public void addConnectionListener(ConnectionListener l) {
        m_listeners.add(l);
    }

    public void removeConnectionListener(ConnectionListener l) {
        m_listeners.remove(l);
    }

    private enum Kind { ADDED, REMOVED, MODIFIED, OPENED, CLOSED }

    private void fire(String name, String oldName, Kind kind) {
        ConnectionEvent e = new ConnectionEvent(this, name, oldName);
        for (ConnectionListener l : m_listeners) {
            switch (kind) {
            case ADDED: l.connectionAdded(e); break;
            case REMOVED: l.connectionRemoved(e); break;
            case MODIFIED: l.connectionModified(e); break;
            case OPENED: l.connectionOpened(e); break;
            // The default branch covers CLOSED.
            default: l.connectionClosed(e); break;
            }
        }
    }

    /** Listens to a store once, so its changes reach the connection listeners. */
    private void listen(final DatabaseConnections store) {
        synchronized (m_stores) {
            // add returns false for a store that is already listened to.
            if (!m_stores.add(store.getStoreName())) {
                return;
            }
        }
        store.addListener(new ConnectionsListener() {
            public void connectionAdded(ConnectionsEvent event) {
                fire(qualify(store, event.getConnectionName()), null, Kind.ADDED);
            }

            public void connectionRemoved(ConnectionsEvent event) {
                String name = qualify(store, event.getConnectionName());
                // The removed definition is forgotten and its open connection closed with force,
                // so disconnect listeners cannot keep it open.
                forget(name);
                closeConnection(name, true);
                fire(name, null, Kind.REMOVED);
            }

            /** A changed definition: a renamed one is closed under its old name. */
            public void connectionUpdated(ConnectionsEvent event) {
                String name = qualify(store, event.getConnectionName());
                String old = event.getOldConnectionName() != null ? qualify(store, event.getOldConnectionName()) : name;
                // Both names are forgotten, so the next lookup reads the changed definition. An
                // update under the same name keeps its open connection; a rename closes the
                // connection under the old name with force.
                forget(old);
                forget(name);
                if (!old.equals(name)) {
                    closeConnection(old, true);
                }
                fire(name, old, Kind.MODIFIED);
            }
        });
    }

    private static String qualify(DatabaseConnections store, String name) {
        return ConnectionKey.createConnectionKey(store.getStoreName(), name).getQualifiedName();
    }

    private void forget(String qname) {
        synchronized (m_infos) {
            m_infos.remove(qname);
        }
    }
}
