package oracle.dbtools.raptor.nls;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.config.DBConfig;

/**
 * NLS settings of a connection taken from the preferences (DBConfig NLS_ keys: NLS_LANG,
 * NLS_TERR, NLS_DATE_FORM ...). initConnection applies them to the session with ALTER SESSION,
 * unless NLS_SKIP is set; a setting the server refuses is logged and skipped.
 */
public class DefaultNLSProvider extends NLSProvider {
    /**
     * The entries are pairs of a preference key and the session parameter it sets.
     */
    private static final String[][] SESSION_PARAMS = {
        { "NLS_LANG", "NLS_LANGUAGE" }, { "NLS_TERR", "NLS_TERRITORY" }, { "NLS_SORT", "NLS_SORT" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        { "NLS_COMP", "NLS_COMP" }, { "NLS_DATE_LANG", "NLS_DATE_LANGUAGE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        { "NLS_DATE_FORM", "NLS_DATE_FORMAT" }, { "NLS_TS_FORM", "NLS_TIMESTAMP_FORMAT" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        { "NLS_TS_TZ_FORM", "NLS_TIMESTAMP_TZ_FORMAT" }, { "NLS_CURR", "NLS_CURRENCY" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        { "NLS_ISO_CURR", "NLS_ISO_CURRENCY" }, { "NLS_LENGTH", "NLS_LENGTH_SEMANTICS" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    };

    private final Map<String, String> m_defaults = new HashMap<String, String>();

    public DefaultNLSProvider(Connection conn) {
        super(conn);
        // Preferences are copied once; later changes arrive only through updateDefaults.
        m_defaults.putAll(DBConfig.getInstance().getNLSMap());
    }

    /** Takes new values for the NLS_ settings (only the keys given change). */
    public synchronized void updateDefaults(Map<String, String> values) {
        if (values != null) {
            m_defaults.putAll(values);
        }
    }

    /** The value of an NLS_ preference key (NLS_DATE_FORM ...), or null. */
    protected synchronized String getDefault(String key) {
        return m_defaults.get(key);
    }

    /** Sets the session's NLS parameters to the preferences. */
    public void initConnection() {
        Connection conn = getConnection();
        // Only NLS_SKIP "true" (any case) skips; null or any other value applies the settings.
        if (conn == null || Boolean.parseBoolean(getDefault("NLS_SKIP"))) { //$NON-NLS-1$
            return;
        }
        for (String[] p : SESSION_PARAMS) {
            String v = getDefault(p[0]);
            // An unset or blank value is skipped and the session keeps its own.
            if (v != null && v.trim().length() > 0) {
                alter(conn, p[1], v.trim());
            }
        }
        String dec = getDefault("NLS_DEC_SEP"); //$NON-NLS-1$
        String grp = getDefault("NLS_GRP_SEP"); //$NON-NLS-1$
        // Both separators are needed and are joined decimal first, e.g. "," and "." give ",.".
        if (dec != null && grp != null && dec.length() > 0 && grp.length() > 0) {
            alter(conn, "NLS_NUMERIC_CHARACTERS", dec + grp); //$NON-NLS-1$
        }
    }

    private static void alter(Connection conn, String param, String value) {
        try {
            Statement s = conn.createStatement();
            try {
                // Doubling quotes keeps the value one literal: O'X becomes 'O''X'.
                s.execute("ALTER SESSION SET " + param + " = '" + value.replace("'", "''") + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            } finally {
                s.close();
            }
        } catch (SQLException e) {
            // A refused parameter is logged at FINE, and the rest are still applied.
            Logger.getLogger(DefaultNLSProvider.class.getName()).log(Level.FINE, param, e);
        }
    }
}
