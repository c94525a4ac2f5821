// Stand-in for the IDE host: oracle.javatools.db.ora.OracleDatabaseFactory, makes the
// Database model for an open connection and keeps the default auto-commit of new ones. The models
// of open connections can be found again by qualified name (the provider of a database node).
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.javatools.db.DBException;

public final class OracleDatabaseFactory {
    private static volatile boolean s_autocommit = false;
    private static final List<WeakReference<OracleDatabase>> s_made = new ArrayList<WeakReference<OracleDatabase>>();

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
            OracleDatabase db = major > 10 || (major == 10 && minor >= 2) ? new Oracle10gR2(store, name, conn)
                : new OracleDatabase(store, name, conn);
            synchronized (s_made) {
                s_made.add(0, new WeakReference<OracleDatabase>(db));
            }
            return db;
        } catch (SQLException e) {
            throw new DBException(null, e.getMessage(), e);
        }
    }

    /**
     * The newest model made here whose connection is open and whose qualified name (store#name) is
     * given, or null; a name without a store matches the connection of that name in any store.
     */
    public static OracleDatabase findDatabase(String qualifiedName) {
        synchronized (s_made) {
            for (Iterator<WeakReference<OracleDatabase>> i = s_made.iterator(); i.hasNext();) {
                OracleDatabase db = i.next().get();
                boolean open;
                try {
                    open = db != null && !db.getConnection().isClosed();
                } catch (SQLException e) {
                    open = false;
                }
                if (!open) {
                    i.remove();
                } else if (db.getQualifiedName().equals(qualifiedName)
                           || (qualifiedName.indexOf('#') < 0 && qualifiedName.equals(db.getConnectionName()))) {
                    return db;
                }
            }
        }
        return null;
    }
}
