// Stand-in for the maker's JDBC driver: hands every JDBC call on to the H2 object behind it (through
// java.lang.reflect.Proxy) and does the plain job of the extra calls of the oracle.jdbc interfaces.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.api.ErrorCode;

import oracle.sql.CLOB;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.ROWID;

class OracleBridge implements InvocationHandler {
    private static final String H2_ROWID = "_ROWID_";
    private static final Pattern INSERT_RETURNING_ROWID = Pattern.compile(
        "(?is)\\s*BEGIN\\s+(INSERT\\s+INTO\\s+([^\\s(]+).*?)\\s+RETURNING\\s+ROWID\\s+INTO\\s+(:\\w+|\\?)\\s*;\\s*END\\s*;\\s*");
    /** Words after which a name starts an operand rather than naming the column before it. */
    private static final List<String> OPERAND_STARTS = Arrays.asList("SELECT", "WHERE", "AND", "OR", "NOT", "ON", "BY",
        "DISTINCT", "UNIQUE", "ALL", "CASE", "WHEN", "THEN", "ELSE", "IN", "LIKE", "BETWEEN", "HAVING", "PRIOR", "SET",
        "RETURNING", "INTO", "ANY", "SOME", "EXISTS");
    /** CREATE [UNIQUE | BITMAP] INDEX [schema.]name: group 1 the name or the schema, group 2 the name after a schema. */
    private static final Pattern CREATE_INDEX = Pattern.compile(
        "(?is)\\s*CREATE\\s+(?:UNIQUE\\s+|BITMAP\\s+)?INDEX\\s+(\"[^\"]+\"|[\\w$#]+)(?:\\s*\\.\\s*(\"[^\"]+\"|[\\w$#]+))?");
    /** ALTER DATABASE [name] MOUNT | OPEN | CLOSE | DISMOUNT [...]: a step the stand-in's instance (open from its startup to its shutdown) takes and leaves as it is. */
    private static final Pattern ALTER_DATABASE = Pattern.compile(
        "(?is)\\s*ALTER\\s+DATABASE\\s+(?:(?!(?:MOUNT|OPEN|CLOSE|DISMOUNT)\\b)[\\w$#]+\\s+)?(?:MOUNT|OPEN|CLOSE|DISMOUNT)\\b.*");
    /** A statement the server runs as DDL: it commits the session's open transaction before and after it runs. */
    private static final Pattern DDL = Pattern.compile(
        "(?is)(\\s*(--[^\n]*|/\\*.*?\\*/))*\\s*(CREATE|ALTER(?!\\s+(SESSION|SYSTEM)\\b)|DROP|GRANT|REVOKE|TRUNCATE|COMMENT|RENAME|ANALYZE|AUDIT|NOAUDIT|PURGE)\\b.*");
    private static final Logger TRACE = Logger.getLogger("oracle.jdbc");
    private final Object target;
    private OracleConnection connection;
    private Properties properties;
    private String url;
    private String instance; // the H2 URL of the database whose instance shutdown and startup stop and start
    private int rowPrefetch;
    private List<String> bindNames = new ArrayList<>();
    private String insertTable; // set on a call "BEGIN INSERT INTO t ... RETURNING ROWID INTO :x; END;"
    private int rowIdIndex;
    private String rowId;
    private boolean serverTypeNames; // a result of DatabaseMetaData.getColumns: TYPE_NAME gives the server's names
    private SQLException refused; // a statement H2 would not prepare (the target is a plain statement of its connection)
    private String refusedSql;
    private String preparedSql; // a prepared statement's text

    private OracleBridge(Object target, OracleConnection connection) {
        this.target = target;
        this.connection = connection;
    }

    static OracleConnection connection(Connection h2, Properties properties, String url, String instance)
        throws SQLException {
        OracleBridge b = new OracleBridge(h2, null);
        b.properties = properties;
        b.url = url;
        b.instance = instance;
        try (Statement s = h2.createStatement()) {
            // The default row prefetch starts at H2's fetch size, not at the real driver's default
            // of 10.
            b.rowPrefetch = s.getFetchSize();
        }
        b.connection = (OracleConnection) proxy(OracleConnection.class, b);
        return b.connection;
    }

    /**
     * Refuses, as the server, a statement that creates an index under a name an index of the schema has: the index of a
     * primary key or unique constraint has the constraint's name there (ALL_INDEXES), another one in H2.
     */
    private static void checkIndexName(Connection h2, String sql) throws SQLException {
        Matcher m = CREATE_INDEX.matcher(sql);
        if (!m.lookingAt()) {
            return;
        }
        try (PreparedStatement ps = h2.prepareStatement("SELECT 1 FROM SYS.ALL_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?")) {
            ps.setString(1, m.group(2) == null ? h2.getSchema() : KeptSource.name(m.group(1)));
            ps.setString(2, KeptSource.name(m.group(2) == null ? m.group(1) : m.group(2)));
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    throw new SQLException("ORA-00955: name is already used by an existing object", "42000", 955);
                }
            }
        }
    }

    /**
     * Runs, as the server, a statement H2 does not take: CREATE, DROP, GRANT and REVOKE of stored PL/SQL (KeptSource), and
     * the steps of ALTER DATABASE that mount, open, close and dismount the instance (the stand-in's instance is open from
     * its startup to its shutdown, so they leave it as it is); false when it is none of these.
     */
    private boolean serverStatement(Connection h2, String sql) throws SQLException {
        return ALTER_DATABASE.matcher(sql).matches() || KeptSource.run(h2, sql);
    }

    private static Object proxy(Class<?> type, OracleBridge b) {
        return Proxy.newProxyInstance(OracleBridge.class.getClassLoader(), new Class<?>[] { type }, b);
    }

    private OracleBridge bridge() {
        return (OracleBridge) Proxy.getInvocationHandler(connection);
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        String name = m.getName();
        Object[] a = args == null ? new Object[0] : args.clone();
        if (m.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == a[0] : name.equals("hashCode") ? System.identityHashCode(proxy)
                                                                                    : "H2 " + target;
        }
        if (TRACE.isLoggable(Level.FINE)) {
            TRACE.fine(m.getDeclaringClass().getSimpleName() + "." + name);
        }
        if (name.equals("unwrap") || name.equals("isWrapperFor")) {
            boolean mine = ((Class<?>) a[0]).isInstance(proxy);
            return name.equals("isWrapperFor") ? mine || ((java.sql.Wrapper) target).isWrapperFor((Class<?>) a[0])
                                               : mine ? proxy : ((java.sql.Wrapper) target).unwrap((Class<?>) a[0]);
        }
        if (refused != null && (name.startsWith("execute") || !m.getDeclaringClass().isInstance(target))) {
            // as the server's driver, which sends a statement when it is executed: binds are taken, the rest fails as H2 did
            if (name.matches("execute(Update)?") && a.length == 0
                && serverStatement(((Statement) target).getConnection(), refusedSql)) {
                return name.equals("execute") ? (Object) false : (Object) 0;
            }
            if (name.startsWith("execute") || !name.matches("set.*|register.*|clear.*|addBatch|defineColumnType")) {
                throw refused;
            }
            return null;
        }
        if (target instanceof DatabaseMetaData && name.equals("getURL")) {
            return bridge().url;
        }
        if (target instanceof DatabaseMetaData && name.equals("getDatabaseProductName")) {
            return "Oracle"; // the server this stand-in plays
        }
        if (target instanceof DatabaseMetaData && name.matches("getDatabase(ProductVersion|MajorVersion|MinorVersion)")) {
            // the server release this stand-in plays (system property dbtools.db.release)
            String release = System.getProperty("dbtools.db.release", "11.2.0.1.0");
            String[] parts = release.split("\\.");
            // The version comes from a system property here, while the real driver reports the
            // release of the server it is connected to.
            return name.equals("getDatabaseProductVersion") ? "Release " + release
                 : Integer.valueOf(parts[name.equals("getDatabaseMajorVersion") ? 0 : 1]);
        }
        if (m.getDeclaringClass().getPackageName().equals("oracle.jdbc")) {
            return oracleCall(name, a);
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] instanceof Datum) {
                a[i] = ((Datum) a[i]).toJdbc();
            } else if (a[i] instanceof Proxy && Proxy.getInvocationHandler(a[i]) instanceof OracleBridge) {
                a[i] = ((OracleBridge) Proxy.getInvocationHandler(a[i])).target;
            }
        }
        Matcher im = target instanceof Connection && name.equals("prepareCall") ? INSERT_RETURNING_ROWID.matcher((String) a[0]) : null;
        if (im != null && im.matches()) {
            // H2 runs no PL/SQL block: the insert runs as a query of the row it adds (execute), and the
            // out parameter (registerOutParameter, getString) gives that row's ROWID
            a[0] = "SELECT * FROM FINAL TABLE (" + im.group(1) + ")";
            Object call = invoke(proxy, m, a);
            ((OracleBridge) Proxy.getInvocationHandler(call)).insertTable = translate(im.group(2), null);
            return call;
        }
        if (insertTable != null) {
            if (name.equals("registerOutParameter")) {
                rowIdIndex = (Integer) a[0];
                return null;
            } else if (name.matches("execute(Update)?") && a.length == 0) {
                rowId = insertReturningRowId();
                return name.equals("execute") ? (Object) false : (Object) 1;
            } else if (name.matches("get(String|Object)") && a[0].equals(rowIdIndex)) {
                return rowId;
            }
        }
        String sql = a.length > 0 && a[0] instanceof String ? (String) a[0] : preparedSql;
        boolean ddl = target instanceof Statement && name.startsWith("execute") && sql != null && DDL.matcher(sql).matches();
        if (ddl && !((Statement) target).getConnection().getAutoCommit()) {
            ((Statement) target).getConnection().commit(); // as the server's DDL, before it runs and after
        }
        if (target instanceof Statement && name.matches("execute(Update)?") && a.length > 0 && a[0] instanceof String) {
            checkIndexName(((Statement) target).getConnection(), (String) a[0]);
        }
        if (target instanceof Statement && name.matches("execute(Update)?") && a.length > 0 && a[0] instanceof String
            && serverStatement(((Statement) target).getConnection(), (String) a[0])) {
            return name.equals("execute") ? (Object) false : (Object) 0;
        }
        List<String> names = null;
        if (a.length > 0 && a[0] instanceof String && (target instanceof Connection || target instanceof Statement)
            && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL"))) {
            names = new ArrayList<>();
            a[0] = translate((String) a[0], name.startsWith("prepare") ? names : null);
        }
        if (target instanceof ResultSet && a.length > 0 && "ROWID".equalsIgnoreCase(String.valueOf(a[0]))) {
            a[0] = H2_ROWID;
        }
        Object result;
        try {
            result = m.invoke(target, a);
            if (ddl && !((Statement) target).getConnection().getAutoCommit()) {
                ((Statement) target).getConnection().commit();
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            int code = cause instanceof SQLException ? ((SQLException) cause).getErrorCode() : 0;
            if (code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_1 || code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_DATABASE_EMPTY_1) { // H2's table or view not found: the server's ORA-00942
                cause = new SQLSyntaxErrorException(cause.getMessage(), "42000", 942, cause);
            } else if (code == ErrorCode.OBJECT_CLOSED && target instanceof Connection) { // closed (a shutdown closes all): as the server's driver
                throw new SQLRecoverableException("Closed Connection", "08003", 17008, cause);
            }
            if (target instanceof Connection && name.matches("prepare(Statement|Call)") && cause instanceof SQLException) {
                // the server's driver sends nothing when it prepares: the statement's error comes when it is executed
                OracleBridge b = new OracleBridge(((Connection) target).createStatement(), connection);
                b.refused = (SQLException) cause;
                b.refusedSql = (String) a[0];
                return proxy(name.equals("prepareCall") ? OracleCallableStatement.class : OraclePreparedStatement.class, b);
            }
            throw cause;
        }
        Object number = name.equals("getString") && String.valueOf(result).contains("E+") && target instanceof ResultSet
            ? ResultSet.class.getMethod("getObject", m.getParameterTypes()).invoke(target, a) : result;
        if (number instanceof BigDecimal && ((BigDecimal) number).scale() < 0) {
            // H2's NUMBER without precision (DECFLOAT) gives 10 as 1E+1; the server's driver gives no negative scale
            BigDecimal plain = ((BigDecimal) number).setScale(0);
            result = result instanceof String ? plain.toString() : plain;
        }
        if (target instanceof ResultSetMetaData && H2_ROWID.equals(result)) {
            return "ROWID";
        }
        if (name.equals("getObject") && result != null && target instanceof ResultSet && isRowId(a[0])) {
            return new ROWID(String.valueOf(result).getBytes());
        }
        if (name.equals("getObject") && a.length == 1 && (result instanceof java.sql.Clob || result instanceof java.sql.Blob)
            && target instanceof ResultSet) {
            return OracleDriver.toDatum(result, false); // as the server's driver: oracle.sql.CLOB / BLOB
        }
        if (serverTypeNames && name.equals("getString") && result != null
            && ("TYPE_NAME".equalsIgnoreCase(String.valueOf(a[0])) || Integer.valueOf(6).equals(a[0]))) {
            return serverTypeName((String) result, ((ResultSet) target).getInt("DECIMAL_DIGITS"));
        }
        Object wrapped = wrap(result);
        if (wrapped != result && target instanceof DatabaseMetaData && name.equals("getColumns")) {
            ((OracleBridge) Proxy.getInvocationHandler(wrapped)).serverTypeNames = true;
        }
        if (wrapped != result && names != null && !names.isEmpty()) {
            ((OracleBridge) Proxy.getInvocationHandler(wrapped)).bindNames = names;
        }
        if (wrapped != result && name.startsWith("prepare")) {
            ((OracleBridge) Proxy.getInvocationHandler(wrapped)).preparedSql = (String) a[0];
        }
        return wrapped;
    }

    private Object wrap(Object r) throws SQLException {
        if (r instanceof Connection) {
            return connection;
        }
        Class<?> type = r instanceof CallableStatement ? OracleCallableStatement.class
            : r instanceof PreparedStatement ? OraclePreparedStatement.class : r instanceof Statement ? OracleStatement.class
            : r instanceof ResultSet ? OracleResultSet.class : r instanceof ResultSetMetaData ? OracleResultSetMetaData.class
            : r instanceof DatabaseMetaData ? DatabaseMetaData.class : null;
        if (type == null || r instanceof Proxy) {
            return r;
        }
        if (r instanceof Statement) {
            ((Statement) r).setFetchSize(bridge().rowPrefetch);
        }
        return proxy(type, new OracleBridge(r, connection));
    }

    /** The server's name of an H2 column type (as the dictionary views name it); digits: fractional seconds. */
    private static String serverTypeName(String h2, int digits) {
        switch (h2.toUpperCase()) {
        case "CHARACTER VARYING": return "VARCHAR2";
        case "CHARACTER": return "CHAR";
        case "NUMERIC": case "DECFLOAT": case "INTEGER": case "BIGINT": case "SMALLINT": case "TINYINT": return "NUMBER";
        case "TIMESTAMP": return digits == 0 ? "DATE" : "TIMESTAMP";
        case "CHARACTER LARGE OBJECT": return "CLOB";
        case "BINARY LARGE OBJECT": return "BLOB";
        case "BINARY VARYING": return "RAW";
        default: return h2;
        }
    }

    /** Runs the insert and gives the _ROWID_ of the row it added: the last one equal to it in every column but LOBs. */
    private String insertReturningRowId() throws SQLException {
        PreparedStatement insert = (PreparedStatement) target;
        try (ResultSet added = insert.executeQuery()) {
            added.next();
            ResultSetMetaData md = added.getMetaData();
            StringBuilder sql = new StringBuilder("SELECT MAX(" + H2_ROWID + ") FROM " + insertTable + " WHERE 1 = 1");
            List<Object> values = new ArrayList<>();
            for (int k = 1; k <= md.getColumnCount(); k++) {
                if (!md.getColumnTypeName(k).matches(".*(LOB|LARGE OBJECT).*")) {
                    sql.append(" AND \"").append(md.getColumnName(k)).append("\" IS NOT DISTINCT FROM ?");
                    values.add(added.getObject(k));
                }
            }
            try (PreparedStatement find = insert.getConnection().prepareStatement(sql.toString())) {
                for (int k = 0; k < values.size(); k++) {
                    find.setObject(k + 1, values.get(k));
                }
                try (ResultSet rs = find.executeQuery()) {
                    return rs.next() ? rs.getString(1) : null;
                }
            }
        }
    }

    private boolean isRowId(Object column) throws SQLException {
        ResultSet rs = (ResultSet) target;
        return column instanceof Integer ? H2_ROWID.equalsIgnoreCase(rs.getMetaData().getColumnLabel((Integer) column))
                                         : H2_ROWID.equalsIgnoreCase(String.valueOf(column));
    }

    /** The extra calls of the oracle.jdbc interfaces. */
    private Object oracleCall(String name, Object[] a) throws SQLException {
        switch (name) {
        case "getProperties":
            Properties p = new Properties();
            p.putAll(properties);
            return p;
        case "getDefaultRowPrefetch":
            return rowPrefetch;
        case "setDefaultRowPrefetch":
            rowPrefetch = (Integer) a[0];
            return null;
        // Any other mode returns without effect in this stub. The real driver starts the shutdown
        // in that mode and refuses new sessions.
        case "shutdown": // FINAL (after close and dismount) or ABORT stops the instance and its sessions
            if (a[0] == OracleConnection.DatabaseShutdownMode.FINAL || a[0] == OracleConnection.DatabaseShutdownMode.ABORT) {
                OracleDriver.stopInstance(instance, true); // first: no session opens while it stops
                try (Statement s = ((Connection) target).createStatement()) {
                    s.execute("SHUTDOWN");
                }
            }
            return null;
        case "startup": // starts the instance
            OracleDriver.stopInstance(instance, false);
            return null;
        // The defined type is ignored here, while the real driver fetches the column as that type.
        case "defineColumnType": // column types come from the database
        case "setFormOfUse":     // H2 keeps all text in Unicode: national and database character sets are one
            return null;
        // This is always false here. The real driver gives true for NCHAR, NVARCHAR2 and NCLOB
        // columns.
        case "isNCHAR":
            return false;
        case "setStringForClob":
            ((PreparedStatement) target).setString((Integer) a[0], (String) a[1]);
            return null;
        case "setROWID":
            ((PreparedStatement) target).setString((Integer) a[0], ((ROWID) a[1]).stringValue());
            return null;
        case "getOracleObject":
            ResultSet rs = (ResultSet) target;
            int col = (Integer) a[0];
            if (isRowId(col)) {
                Object v = rs.getObject(col);
                return v == null ? null : new ROWID(v.toString().getBytes());
            }
            ResultSetMetaData md = rs.getMetaData();
            boolean date = md.getColumnType(col) == Types.TIMESTAMP && md.getScale(col) == 0;
            return OracleDriver.toDatum(rs.getObject(col), date);
        case "getDATE":
            Timestamp ts = ((ResultSet) target).getTimestamp((Integer) a[0]);
            return ts == null ? null : new DATE(ts);
        case "getCLOB":
            Clob c = ((CallableStatement) target).getClob((Integer) a[0]);
            return c == null ? null : new CLOB(c);
        default:
            if (name.endsWith("AtName")) {
                return setAtName(name.substring(0, name.length() - "AtName".length()), (String) a[0], a[1]);
            }
            // Any other call of the oracle.jdbc interfaces fails in this stub, whereas the real
            // driver carries it out.
            throw new SQLException("Unsupported feature: " + name, "0A000");
        }
    }

    /** Binds a value at every place of a named bind (:NAME) of the prepared text. */
    private Object setAtName(String setter, String bind, Object value) throws SQLException {
        boolean found = false;
        for (int i = 0; i < bindNames.size(); i++) {
            if (bind.equalsIgnoreCase(bindNames.get(i))) {
                found = true;
                ((PreparedStatement) target).setObject(i + 1, value instanceof Datum ? ((Datum) value).toJdbc() : value);
            }
        }
        if (!found) {
            throw new SQLException("no bind named " + bind, "07001");
        }
        return null;
    }

    /**
     * The text H2 runs: the ROWID pseudo-column becomes H2's _ROWID_, and when names is given, each
     * named bind :NAME becomes ? and its name is added to names (null for a plain ?). "ROWID" (the same
     * name quoted) is the pseudo-column too, or, right after a column, the alias "_ROWID_" (read back as ROWID).
     * Other quoted text and comments stay as they are.
     */
    static String translate(String sql, List<String> names) {
        StringBuilder out = new StringBuilder();
        String prev = null; // the last word or sign, null at the start
        int n = sql.length();
        for (int i = 0; i < n; ) {
            char c = sql.charAt(i);
            int end = i + 1;
            if (c == '\'' || c == '"') {
                end = sql.indexOf(c, i + 1);
                end = end < 0 ? n : end + 1;
                if (sql.substring(i, end).equals("\"ROWID\"")) {
                    boolean alias = prev != null && (prev.equalsIgnoreCase("AS") || prev.equals(")") || prev.startsWith("\"")
                        || prev.startsWith("'") || Character.isLetterOrDigit(prev.charAt(0)) && !OPERAND_STARTS.contains(prev.toUpperCase()));
                    out.append(alias ? "\"" + H2_ROWID + "\"" : H2_ROWID);
                    prev = "\"";
                    i = end;
                    continue;
                }
            } else if (sql.startsWith("--", i)) {
                end = sql.indexOf('\n', i);
                end = end < 0 ? n : end;
            } else if (sql.startsWith("/*", i)) {
                end = sql.indexOf("*/", i + 2);
                end = end < 0 ? n : end + 2;
            } else if (Character.isJavaIdentifierStart(c) || c == '#') {
                while (end < n && (Character.isJavaIdentifierPart(sql.charAt(end)) || sql.charAt(end) == '#')) {
                    end++;
                }
                if (sql.substring(i, end).equalsIgnoreCase("ROWID")) {
                    out.append(H2_ROWID);
                    prev = "ROWID";
                    i = end;
                    continue;
                }
            } else if (c == '?' && names != null) {
                names.add(null);
            } else if (c == ':' && names != null && end < n && Character.isLetterOrDigit(sql.charAt(end))
                       && (i == 0 || sql.charAt(i - 1) != ':')) {
                while (end < n && Character.isJavaIdentifierPart(sql.charAt(end))) {
                    end++;
                }
                names.add(sql.substring(i + 1, end));
                out.append('?');
                prev = "?";
                i = end;
                continue;
            }
            if (!Character.isWhitespace(c) && !sql.startsWith("--", i) && !sql.startsWith("/*", i)) {
                prev = sql.substring(i, end);
            }
            out.append(sql, i, end);
            i = end;
        }
        return out.toString();
    }
}
