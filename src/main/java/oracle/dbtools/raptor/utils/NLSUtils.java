package oracle.dbtools.raptor.utils;

import java.sql.Connection;

import oracle.dbtools.raptor.nls.DefaultNLSProvider;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.nls.OracleNLSProvider;

/**
 * The format masks and character set of a connection's session, for building SQL text
 * (TO_DATE(?, 'mask')) and checking identifiers.
 */
public class NLSUtils {
    private NLSUtils() {
    }

    private static OracleNLSProvider provider(Connection conn) {
        // A connection whose provider is not an OracleNLSProvider gets a new one for this call
        // only.
        DefaultNLSProvider p = NLSProvider.getProvider(conn);
        return p instanceof OracleNLSProvider ? (OracleNLSProvider)p : new OracleNLSProvider(conn);
    }

    /**
     * The session's value of param, or the DBConfig preference named by def when the query fails
     * or finds no row. Each call runs its own query; nothing is cached.
     */
    private static String mask(Connection conn, String param, String def) {
        String v = null;
        try {
            java.sql.Statement s = conn.createStatement();
            try {
                java.sql.ResultSet rs = s.executeQuery("select value from nls_session_parameters where parameter = '" + param + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                v = rs.next() ? rs.getString(1) : null;
            } finally {
                s.close();
            }
        } catch (java.sql.SQLException e) {
            v = null;
        }
        return v != null ? v : oracle.dbtools.raptor.config.DBConfig.getInstance().getString(def);
    }

    /** NLS_DATE_FORMAT of the session, the preference when the session can't tell. */
    public static String getDateFormat(Connection conn) {
        return mask(conn, "NLS_DATE_FORMAT", "NLS_DATE_FORM"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * NLS_TIMESTAMP_FORMAT of the session, else the NLS_TS_FORM preference.
     */
    public static String getTimeStampFormat(Connection conn) {
        return mask(conn, "NLS_TIMESTAMP_FORMAT", "NLS_TS_FORM"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * NLS_TIMESTAMP_TZ_FORMAT of the session, else the NLS_TS_TZ_FORM preference.
     */
    public static String getTimeStampWithTimeZoneFormat(Connection conn) {
        return mask(conn, "NLS_TIMESTAMP_TZ_FORMAT", "NLS_TS_TZ_FORM"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Taken from the NLS provider, not from a session query.
     */
    public static String getDBCharset(Connection conn) {
        return provider(conn).getDBCharset();
    }
}
