// Stand-in for the maker's JDBC driver: takes jdbc:oracle:thin URLs and opens an H2 database in Oracle mode,
// named after the SID or service, in the folder of the system property dbtools.db.dir.
package oracle.jdbc;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.ARRAY;
import oracle.sql.BLOB;
import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.TIMESTAMP;

public class OracleDriver implements Driver {
    private static final String PREFIX = "jdbc:oracle:thin:";
    /** The H2 account that owns each database file and creates the users and the dictionary views. */
    private static final String OWNER = "DBTOOLS_OWNER";
    /** The driver keeps its logger, so a level or handler set on "oracle.jdbc" stays. */
    private static final Logger LOG = Logger.getLogger("oracle.jdbc");
    /** The databases opened since the driver was loaded. */
    private static final Set<String> OPENED = new HashSet<>();
    /** The databases (by H2 URL) whose instance is stopped: only a SYSDBA prelim_auth session opens, to start it. */
    private static final Set<String> DOWN = new HashSet<>();

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** True while driver tracing is switched on with the system property oracle.jdbc.Trace. */
    public static boolean isDebug() {
        return Boolean.getBoolean("oracle.jdbc.Trace");
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Properties props = new Properties();
        if (info != null) {
            props.putAll(info);
        }
        String rest = url.substring(PREFIX.length());
        int at = rest.lastIndexOf('@');
        if (at > 0) {
            String[] up = rest.substring(0, at).split("/", 2);
            props.setProperty("user", up[0]);
            if (up.length > 1) {
                props.setProperty("password", up[1]);
            }
        }
        String user = props.getProperty("user");
        if (user == null || user.isEmpty()) {
            throw new SQLException("no user name given", "28000");
        }
        boolean sysdba = user.matches("(?i).*\\s+as\\s+sys(dba|oper)")
            || props.getProperty("internal_logon", "").matches("(?i)sys(dba|oper)");
        user = user.replaceFirst("(?i)\\s+as\\s+sys\\w+$", "");
        user = user.startsWith("\"") ? user.replace("\"", "") : user.toUpperCase();
        String password = props.getProperty("password", "");
        // Host and port in the URL are never used in this stub: the SID or service picks a local
        // H2 database file, whereas the real thin driver connects to a listener at that host and
        // port.
        String h2url = h2Url(databaseName(rest.substring(at + 1)));
        synchronized (OracleDriver.class) {
            if (DOWN.contains(h2url) && !(sysdba && Boolean.parseBoolean(props.getProperty("prelim_auth")))) {
                throw new SQLException("ORA-01034: ORACLE not available", "08006", 1034);
            }
            org.h2.Driver h2 = new org.h2.Driver();
            Properties owner = new Properties();
            owner.setProperty("user", OWNER);
            owner.setProperty("password", "");
            try (Connection admin = h2.connect(h2url, owner); Statement s = admin.createStatement()) {
                if (!OPENED.contains(h2url)) { // made anew, so a database made before a view was added gets it
                    s.execute("RUNSCRIPT FROM 'classpath:/oracle/jdbc/dictionary.sql'");
                    OPENED.add(h2url);
                }
                // Unlike a real server, which refuses an unknown user with ORA-01017, this stub
                // creates the user with ADMIN rights at its first logon, with whatever password
                // that logon gives.
                s.execute("CREATE USER IF NOT EXISTS " + quote(user) + " PASSWORD '" + password.replace("'", "''") + "' ADMIN");
                s.execute("CREATE SCHEMA IF NOT EXISTS " + quote(user) + " AUTHORIZATION " + quote(user));
            }
            Properties login = new Properties();
            login.setProperty("user", user);
            login.setProperty("password", password);
            Connection conn = h2.connect(h2url, login);
            try (Statement s = conn.createStatement()) {
                s.execute("SET SCHEMA " + quote(user));
                s.execute("SET SCHEMA_SEARCH_PATH " + quote(user) + ", SYS");
            }
            props.remove("password");
            return OracleBridge.connection(conn, props, url, h2url);
        }
    }

    /** Stops (down) or starts the instance of a database. */
    static synchronized void stopInstance(String h2url, boolean down) {
        if (down) {
            DOWN.add(h2url);
        } else {
            DOWN.remove(h2url);
        }
    }

    /** The SID or service of host:port:sid, //host:port/service, host:port/service or a descriptor. */
    static String databaseName(String target) throws SQLException {
        Matcher m = Pattern.compile("(?i)\\((?:SERVICE_NAME|SID)\\s*=\\s*([^)\\s]+)\\)").matcher(target);
        String name = null;
        if (m.find()) {
            name = m.group(1);
        } else if (target.startsWith("//") || target.indexOf('/') > 0) {
            String s = target.substring(target.indexOf('/', target.startsWith("//") ? 2 : 0) + 1);
            name = s.split("[:?]")[0];
        } else {
            String[] parts = target.split(":");
            name = parts.length == 3 ? parts[2] : parts.length == 1 ? parts[0] : null;
        }
        if (name == null || !name.matches("[A-Za-z0-9_$#.\\-]+")) {
            throw new SQLException("no SID or service name in " + target, "08001");
        }
        return name.toUpperCase();
    }

    private static String h2Url(String name) {
        String dir = System.getProperty("dbtools.db.dir",
                                        new File(System.getProperty("java.io.tmpdir"), "dbtools-db").getPath());
        // VALUE is a keyword of H2 but a plain name (a column's) on the server; the async: file system (the same
        // files) is not closed when a thread using it is interrupted, as a server stays up when a client's thread is
        return "jdbc:h2:async:" + new File(dir, name).getAbsolutePath()
            + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=VALUE";
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The value of a column as the matching oracle.sql type; dateColumn makes a timestamp a DATE. */
    public static Datum toDatum(Object v, boolean dateColumn) throws SQLException {
        if (v == null || v instanceof Datum) {
            return (Datum) v;
        } else if (v instanceof BigDecimal) {
            return new NUMBER((BigDecimal) v);
        } else if (v instanceof Number) {
            return new NUMBER(new BigDecimal(v.toString()));
        } else if (v instanceof Boolean) {
            return new NUMBER((Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO);
        } else if (v instanceof Timestamp) {
            return dateColumn ? new DATE((Timestamp) v) : new TIMESTAMP((Timestamp) v);
        } else if (v instanceof java.util.Date) {
            return new DATE(new Timestamp(((java.util.Date) v).getTime()));
        } else if (v instanceof Blob) {
            return new BLOB((Blob) v);
        } else if (v instanceof Clob) {
            return new CLOB((Clob) v);
        } else if (v instanceof Array) {
            return new ARRAY((Array) v);
        } else if (v instanceof byte[]) {
            return new RAW((byte[]) v);
        }
        return new CHAR(v.toString());
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() {
        return LOG;
    }
}
