package oracle.dbtools.raptor.nls;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Locale;
import java.util.TimeZone;

import oracle.i18n.util.OraLocaleInfo;

/**
 * NLS settings of an Oracle connection: the session's formats and language (from
 * NLS_SESSION_PARAMETERS, else the preferences) and the database's character set, language,
 * territory and time zone (from NLS_DATABASE_PARAMETERS and DBTIMEZONE).
 */
public class OracleNLSProvider extends DefaultNLSProvider {
    public OracleNLSProvider(Connection conn) {
        super(conn);
    }

    /**
     * Returns the first column of the first row, or null when there is no connection, no row, or
     * the query fails. Binds are set as strings from index 1.
     */
    private String queryOne(String sql, String... binds) {
        Connection conn = getConnection();
        if (conn == null) {
            return null;
        }
        try {
            PreparedStatement s = conn.prepareStatement(sql);
            try {
                for (int i = 0; i < binds.length; i++) {
                    s.setString(i + 1, binds[i]);
                }
                ResultSet rs = s.executeQuery();
                return rs.next() ? rs.getString(1) : null;
            } finally {
                // Closing the statement also closes its result set, so none is left open on any
                // path.
                s.close();
            }
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Falls back to the preference under prefKey when the session value cannot be read, including
     * when there is no connection.
     */
    private String session(String param, String prefKey) {
        String v = queryOne("select value from nls_session_parameters where parameter = ?", param); //$NON-NLS-1$
        return v != null ? v : getDefault(prefKey);
    }

    private String database(String param) {
        return queryOne("select value from nls_database_parameters where parameter = ?", param); //$NON-NLS-1$
    }

    /**
     * Language and territory come from the session. With no language the JVM default locale is
     * used, and territory may be null.
     */
    private OraLocaleInfo localeInfo() {
        String lang = session("NLS_DATE_LANGUAGE", "NLS_DATE_LANG"); //$NON-NLS-1$ //$NON-NLS-2$
        String terr = session("NLS_TERRITORY", "NLS_TERR"); //$NON-NLS-1$ //$NON-NLS-2$
        return lang != null ? OraLocaleInfo.getInstance(lang, terr) : OraLocaleInfo.getInstance(Locale.getDefault());
    }

    /**
     * Each getter queries the session again; nothing is cached. A mask with a letter that starts
     * no element surfaces as IllegalStateException.
     */
    public OraDATEFormat getOraDATEFormat() {
        try {
            return new OraDATEFormat(session("NLS_DATE_FORMAT", "NLS_DATE_FORM"), localeInfo()); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    public OraTIMESTAMPFormat getOraTIMESTAMPFormat() {
        try {
            return new OraTIMESTAMPFormat(session("NLS_TIMESTAMP_FORMAT", "NLS_TS_FORM"), localeInfo()); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TIMESTAMP WITH LOCAL TIME ZONE values are shown in the session's (here: the database's) zone. */
    public OraTIMESTAMPFormat getOraTIMESTAMPLTZFormat() {
        // Uses the same mask as getOraTIMESTAMPFormat, but reads and writes in the database time
        // zone.
        try {
            return new OraTIMESTAMPFormat(session("NLS_TIMESTAMP_FORMAT", "NLS_TS_FORM"), localeInfo(), getDBTimeZone()); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    public OraTIMESTAMPTZFormat getOraTIMESTAMPTZFormat() {
        try {
            return new OraTIMESTAMPTZFormat(session("NLS_TIMESTAMP_TZ_FORMAT", "NLS_TS_TZ_FORM"), localeInfo()); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getDBCharset() {
        return database("NLS_CHARACTERSET"); //$NON-NLS-1$
    }

    public String getDBLanguage() {
        return database("NLS_LANGUAGE"); //$NON-NLS-1$
    }

    public String getDBDateLanguage() {
        // When the database has no NLS_DATE_LANGUAGE row, the database language is used instead.
        String v = database("NLS_DATE_LANGUAGE"); //$NON-NLS-1$
        return v != null ? v : getDBLanguage();
    }

    public String getDBTerritory() {
        return database("NLS_TERRITORY"); //$NON-NLS-1$
    }

    /** The database time zone ("+00:00" or a region name), the JVM's when it cannot be read. */
    public TimeZone getDBTimeZone() {
        String tz = queryOne("select dbtimezone from dual"); //$NON-NLS-1$
        if (tz == null) {
            return TimeZone.getDefault();
        }
        // Trimmed so surrounding blanks neither fail the offset match nor end up in the zone ID.
        tz = tz.trim();
        // TimeZone.getTimeZone reads an offset only with a GMT prefix, so +05:30 becomes
        // GMT+05:30. A region name is passed as is, and an ID it does not know gives GMT.
        return TimeZone.getTimeZone(tz.matches("[+-]\\d\\d?:\\d\\d") ? "GMT" + tz : tz); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
