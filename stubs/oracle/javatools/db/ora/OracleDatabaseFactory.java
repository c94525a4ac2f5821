// Stand-in for the IDE host: oracle.javatools.db.ora.OracleDatabaseFactory, makes the
// Database model for an open connection and keeps the default auto-commit of new ones.
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.javatools.db.DBException;

public final class OracleDatabaseFactory {
    private static volatile boolean s_autocommit = false;

    private OracleDatabaseFactory() {
    }

    public static void setDefaultAutocommit(boolean autocommit) {
        s_autocommit = autocommit;
    }

    public static boolean getDefaultAutocommit() {
        return s_autocommit;
    }

    /** Major and minor number of the first "n.n" in a server's version text, or {0, 0}. */
    public static int[] getOracleMajorMinorVersion(String version) {
        Matcher m = Pattern.compile("(\\d+)\\.(\\d+)").matcher(version == null ? "" : version);
        if (m.find()) {
            return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
        }
        return new int[] { 0, 0 };
    }

    /**
     * The model of the database behind conn, with the default auto-commit applied; an
     * Oracle10gR2 when the server is release 10.2 or later.
     */
    public static OracleDatabase createDatabase(String store, String name, Connection conn) throws DBException {
        try {
            conn.setAutoCommit(s_autocommit);
            DatabaseMetaData md = conn.getMetaData();
            int major = md.getDatabaseMajorVersion();
            int minor = md.getDatabaseMinorVersion();
            if (major > 10 || (major == 10 && minor >= 2)) {
                return new Oracle10gR2(store, name, conn);
            }
            return new OracleDatabase(store, name, conn);
        } catch (SQLException e) {
            throw new DBException(null, e.getMessage(), e);
        }
    }
}
