package oracle.dbtools.raptor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Optional database features (named in navigator and action definitions as requiredFeatures).
 * The features are listed in the resource features.properties beside this class as
 * name=probe SQL; a feature is enabled on a connection when its probe returns a row there. The
 * probes run when a connection is initialized (or on first question) and are forgotten when it
 * closes.
 */
public class DatabaseFeatureRegistry {
    /**
     * Weak keys drop a connection's entry once it is collected, even without cleanupFeatures;
     * every access locks the map, which is not thread-safe itself.
     */
    private static final Map<Connection, Set<String>> s_enabled = new WeakHashMap<Connection, Set<String>>();
    private static Properties s_probes;

    private DatabaseFeatureRegistry() {
    }

    /**
     * Loaded once; a missing or unreadable resource leaves an empty set, so no feature is ever
     * enabled, and it is not tried again.
     */
    private static synchronized Properties probes() {
        if (s_probes == null) {
            s_probes = new Properties();
            InputStream in = DatabaseFeatureRegistry.class.getResourceAsStream("features.properties"); //$NON-NLS-1$
            if (in != null) {
                try {
                    s_probes.load(in);
                } catch (IOException e) {
                    Log.log("features.properties: " + e.getMessage()); //$NON-NLS-1$
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
        }
        return s_probes;
    }

    /** Runs every feature's probe on the connection. */
    public static void initializeFeatures(Connection conn) {
        if (conn == null) {
            return;
        }
        Set<String> enabled = new HashSet<String>();
        for (String name : probes().stringPropertyNames()) {
            try {
                Statement s = conn.createStatement();
                try {
                    ResultSet rs = s.executeQuery(probes().getProperty(name));
                    // Any row enables the feature; its values are not looked at.
                    if (rs.next()) {
                        enabled.add(name);
                    }
                } finally {
                    s.close();
                }
            } catch (SQLException e) {
                // the probe failing means the feature is not there
            }
        }
        // Probes run outside the lock; the finished set replaces any earlier one in a single put.
        synchronized (s_enabled) {
            s_enabled.put(conn, enabled);
        }
    }

    public static void cleanupFeatures(Connection conn) {
        synchronized (s_enabled) {
            s_enabled.remove(conn);
        }
    }

    public static boolean isFeatureEnabled(Connection conn, String feature) {
        if (conn == null) {
            return false;
        }
        Set<String> enabled;
        synchronized (s_enabled) {
            enabled = s_enabled.get(conn);
        }
        // The first question on an unknown connection runs every probe on the calling thread; two
        // threads may both probe, and the last put wins.
        if (enabled == null) {
            initializeFeatures(conn);
            synchronized (s_enabled) {
                enabled = s_enabled.get(conn);
            }
        }
        // Still null only when cleanupFeatures ran in between.
        return enabled != null && enabled.contains(feature);
    }
}
