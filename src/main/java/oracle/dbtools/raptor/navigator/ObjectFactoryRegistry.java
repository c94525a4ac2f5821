/*
 * Keeps named registries, each caching one ObjectFactory per JDBC Connection and building it on
 * first request. Building runs in two stages. First, the registered recognizers, in registration
 * order, turn the connection into a ConnectionInfo; the first non-null answer wins, and the
 * built-in default recognizer is used otherwise. Then the connection type that NavigatorHook finds
 * for that info selects the factory class. The static block at the end configures the database
 * navigator registry with MetadataObjectFactory as the fallback and an Oracle-specific recognizer,
 * so this setup happens when the class is first loaded.
 */
package oracle.dbtools.raptor.navigator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.dbapi.MetadataObjectFactory;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.dbtools.raptor.navigator.xml.XmlObjectFactory;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleConnection;

public final class ObjectFactoryRegistry {
    private static final Logger LOGGER = Logger.getLogger(ObjectFactoryRegistry.class.getName());
    /**
     * Registries are created lazily by getRegistry and never removed. The map is declared before
     * the static block, so it already exists when that block runs.
     */
    private static Map<String, ObjectFactoryRegistry> s_registries = new HashMap();
    public static final String DB_NAV_KEY = "sqldev.nav";

    /**
     * Returns the registry for the key, creating and storing an empty one on first use, so every
     * caller with the same key shares one instance.
     */
    public static ObjectFactoryRegistry getRegistry(String key) {
        ObjectFactoryRegistry reg = s_registries.get(key);
        if (reg == null) {
            reg = new ObjectFactoryRegistry();
            s_registries.put(key, reg);
        }

        return reg;
    }

    public static ObjectFactoryRegistry getDatabaseNavigatorRegistry() {
        return getRegistry("sqldev.nav");
    }

    /**
     * Only a public constructor taking a single ConnectionInfo is looked up. A class without one
     * is rejected here with IllegalArgumentException rather than failing later in createFactory.
     */
    public void setDefaultFactoryClass(Class<? extends ObjectFactory> factory) {
        try {
            this.m_defaultFactoryCtor = factory.getConstructor(ConnectionInfo.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Missing constructor");
        }
    }

    private ObjectFactoryRegistry() {
    }

    /**
     * Returns null for a null connection. Otherwise the connection is the cache key, so the name
     * matters only when the factory is first built; a null name falls back to the name registered
     * in Connections.
     */
    public ObjectFactory getFactory(String name, Connection conn) {
        if (conn == null) {
            return null;
        } else {
            // Lookup and creation happen under one lock, so two threads asking for the same
            // connection do not build two factories.
            synchronized(this.m_factories) {
                ObjectFactory factory = this.m_factories.get(conn);
                if (factory == null) {
                    if (name == null) {
                        name = Connections.getInstance().getConnectionName(conn);
                    }

                    factory = this.createFactory(name, conn);
                    // A null result from createFactory is stored as well. Because get then yields
                    // null again, the next call for this connection retries the creation.
                    this.m_factories.put(conn, factory);
                }

                return factory;
            }
        }
    }

    /**
     * Chooses the factory in order of preference: the descriptor's provider class, then an
     * XmlObjectFactory for the descriptor, and, only when no descriptor exists, the default
     * factory class. Returns null if that last step fails.
     */
    private ObjectFactory createFactory(String name, Connection conn) {
        ConnectionInfo connInfo = this.createConnectionInfo(name, conn);
        ObjectFactory factory = null;
        ConnectionType descriptor = NavigatorHook.getConnectionType(connInfo);
        if (descriptor != null) {
            String providerClassName = descriptor.getProviderClass();
            if (providerClassName != null) {
                try {
                    Class<?> providerClass = Class.forName(providerClassName);
                    // getConstructor throws NoSuchMethodException instead of returning null, so a
                    // provider without a (ConnectionInfo, ConnectionType) constructor lands in the
                    // catch below, as do class lookup and cast failures. The XML factory is then
                    // used instead.
                    Constructor<?> ctor = providerClass.getConstructor(ConnectionInfo.class, ConnectionType.class);
                    if (ctor != null) {
                        factory = (ObjectFactory)ctor.newInstance(connInfo, descriptor);
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
                }
            }

            if (factory == null) {
                factory = new XmlObjectFactory(connInfo, descriptor);
            }
        }

        if (factory == null) {
            try {
                factory = (ObjectFactory)this.m_defaultFactoryCtor.newInstance(connInfo);
            } catch (IllegalArgumentException e) {
                LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } catch (InstantiationException e) {
                LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } catch (IllegalAccessException e) {
                LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } catch (InvocationTargetException e) {
                LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        }

        return factory;
    }

    /**
     * Recognizers are consulted in registration order; one equal to an already registered
     * recognizer is ignored.
     */
    public void registerRecognizer(ConnectionRecognizer recognizer) {
        if (!this.m_recognizers.contains(recognizer)) {
            this.m_recognizers.add(recognizer);
        }

    }

    public void unregisterRecognizer(ConnectionRecognizer recognizer) {
        this.m_recognizers.remove(recognizer);
    }

    /**
     * Each recognizer returns null when it does not handle the connection. The first non-null
     * ConnectionInfo is returned, and the default recognizer answers when all decline or none are
     * registered.
     */
    public ConnectionInfo createConnectionInfo(String name, Connection conn) {
        Iterator<ConnectionRecognizer> it = this.m_recognizers.iterator();

        ConnectionInfo info;
        do {
            if (!it.hasNext()) {
                return this.m_defaultRecognizer.createConnectionInfo(name, conn);
            }

            ConnectionRecognizer recognizer = it.next();
            info = recognizer.createConnectionInfo(name, conn);
        } while(info == null);

        return info;
    }

    private Map<Connection, ObjectFactory> m_factories = new HashMap();
    private List<ConnectionRecognizer> m_recognizers = new ArrayList();
    private ConnectionRecognizer m_defaultRecognizer = new ObjectFactoryRegistry.DefaultConnectionRecognizer();
    private Constructor<? extends ObjectFactory> m_defaultFactoryCtor;

    static {
        ObjectFactoryRegistry reg = getDatabaseNavigatorRegistry();
        reg.setDefaultFactoryClass(MetadataObjectFactory.class);
        reg.registerRecognizer(new ObjectFactoryRegistry.OracleRecognizer());
    }

    /**
     * Claims only connections whose metadata reports the product name "Oracle". Any SQLException
     * makes it decline with null, so the next recognizer or the default gets a turn.
     */
    private static class OracleRecognizer implements ConnectionRecognizer {
        private OracleRecognizer() {
        }

        public ConnectionInfo createConnectionInfo(String name, Connection conn) {
            ConnectionInfo info = null;

            try {
                DatabaseMetaData meta = conn.getMetaData();
                String productName = meta.getDatabaseProductName();
                if ("Oracle".equals(productName)) {
                    Version versionVal = DBUtil.getDbVersion(conn);
                    String userName = meta.getUserName();
                    if (conn instanceof OracleConnection) {
                        DBUtil dbUtil = DBUtil.getInstance(conn);
                        // With errors not raised, a failing query yields a null result, and the
                        // user name from the metadata is kept.
                        dbUtil.setRaiseError(false);
                        String tmp = dbUtil.executeReturnOneCol("select USER from dual");
                        if (tmp != null) {
                            userName = tmp;
                        }
                    }

                    info = new ConnectionInfo(name, conn, versionVal, productName, null, userName);
                }
            } catch (SQLException e) {
                ;
            }

            return info;
        }
    }

    /**
     * Accepts any connection, taking the product name and user from the JDBC metadata; it returns
     * null only when reading that metadata throws SQLException.
     */
    private static class DefaultConnectionRecognizer implements ConnectionRecognizer {
        private DefaultConnectionRecognizer() {
        }

        public ConnectionInfo createConnectionInfo(String name, Connection conn) {
            ConnectionInfo info = null;

            try {
                DatabaseMetaData meta = conn.getMetaData();
                Version versionVal = DBUtil.getDbVersion(conn);
                info = new ConnectionInfo(name, conn, versionVal, meta.getDatabaseProductName(), (String)null, meta.getUserName());
            } catch (SQLException e) {
                ;
            }

            return info;
        }
    }
}
