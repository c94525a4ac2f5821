package oracle.dbtools.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.util.Service;
import oracle.javatools.db.DBException;
import oracle.javatools.util.Version;

/**
 * Runs SQL on one connection (given, or found by name through the connection resolver). Binds
 * are positional (a List, for '?' markers or, in order, for named markers) or named (a Map from
 * bind name to value for ":NAME" markers). A failed statement is kept as the last exception and
 * logged, and the method returns null/false/-1; with raise-error on it is also reported to the
 * user through ExceptionHandler.
 */
public class DBUtil {
    public static final String NULL_VALUE = "(null)"; //$NON-NLS-1$
    public static final Version ORACLE9i_VERSION = new Version("9"); //$NON-NLS-1$
    public static final Version ORACLE10g_VERSION = new Version("10"); //$NON-NLS-1$
    public static final Version ORACLE11g_VERSION = new Version("11"); //$NON-NLS-1$

    private static final Logger LOGGER = Logger.getLogger(DBUtil.class.getName());
    /**
     * Shared by every DBUtil instance; setConnectionResolver replaces it for all of them.
     */
    private static ConnectionResolver s_resolver = new DefaultConnectionResolver();
    /** The statement each thread is running, for cancelExecution. */
    private static final Map<Thread, Statement> s_running = new HashMap<Thread, Statement>();
    /**
     * Quoted strings, quoted identifiers and comments are matched first, so markers inside them
     * never reach group 1. The lookbehind keeps "::" and "a:b" from being read as binds. A marker
     * may be a name or digits, as in ":1".
     */
    private static final Pattern BIND = Pattern.compile(
        "'(?:[^']|'')*'|\"[^\"]*\"|--[^\n]*|/\\*.*?\\*/|(?<![:\\w$#]):([A-Za-z_][\\w$#]*|\\d+)(?![\\w$#])", //$NON-NLS-1$
        Pattern.DOTALL);

    private Connection m_conn;
    private String m_connName;
    private boolean m_raiseError;
    private SQLException m_lastException;

    public DBUtil() {
    }

    private DBUtil(Connection conn, String connName) {
        m_conn = conn;
        m_connName = connName;
    }

    public static DBUtil getInstance() {
        return new DBUtil();
    }

    public static DBUtil getInstance(Connection conn) {
        return new DBUtil(conn, null);
    }

    public static DBUtil getInstance(String connName) {
        return new DBUtil(null, connName);
    }

    public static ConnectionResolver getConnectionResolver() {
        return s_resolver;
    }

    public static void setConnectionResolver(ConnectionResolver resolver) {
        s_resolver = resolver;
    }

    public void setRaiseError(boolean raise) {
        m_raiseError = raise;
    }

    public void setRaiseError(Boolean raise) {
        m_raiseError = raise != null && raise.booleanValue();
    }

    public SQLException getLastException() {
        return m_lastException;
    }

    /** The message of the last failure, or null when the last statement succeeded. */
    public String getCurrentError() {
        return m_lastException != null ? m_lastException.getMessage() : null;
    }

    /**
     * An explicit name wins over the instance's connection, and the instance's Connection wins
     * over its name.
     */
    private Connection conn(String connName) throws SQLException {
        if (connName == null && m_conn != null) {
            return m_conn;
        }
        String name = connName != null ? connName : m_connName;
        if (name == null) {
            throw new SQLException("No connection"); //$NON-NLS-1$
        }
        try {
            return s_resolver.getConnection(name);
        } catch (DBException e) {
            // Keeps the DBException as the cause, so callers that want SQLException still reach
            // the original error.
            SQLException se = new SQLException(e.getMessage());
            se.initCause(e);
            throw se;
        }
    }

    private void failed(SQLException e, String connName, String sql) {
        m_lastException = e;
        // Logged only at FINE; with raise-error off, the last exception is the only trace of the
        // failure.
        LOGGER.log(Level.FINE, sql, e);
        if (m_raiseError) {
            ExceptionHandler.handleException(e, connName != null ? connName : m_connName, sql, 0);
        }
    }

    // ---- binds ----

    /** The names of the ":NAME" binds of a statement, each once, in order of first use. */
    public static List<String> getBinds(String sql) {
        List<String> names = new ArrayList<String>();
        for (String n : bindNames(sql)) {
            if (!names.contains(n)) {
                names.add(n);
            }
        }
        return names;
    }

    /** Every bind marker name in order, repeats included. */
    private static List<String> bindNames(String sql) {
        List<String> names = new ArrayList<String>();
        if (sql != null) {
            Matcher m = BIND.matcher(sql);
            while (m.find()) {
                if (m.group(1) != null) {
                    names.add(m.group(1));
                }
            }
        }
        return names;
    }

    /** Replaces each ":NAME" marker by '?' and lists the values in marker order. */
    private static PrepareResult prepare(String sql, Map<?, ?> binds) {
        List<Object> values = new ArrayList<Object>();
        StringBuffer sb = new StringBuffer();
        Matcher m = BIND.matcher(sql);
        while (m.find()) {
            if (m.group(1) != null) {
                values.add(lookup(binds, m.group(1)));
                m.appendReplacement(sb, "?"); //$NON-NLS-1$
            } else {
                // Text that is not a bind is copied as it was. quoteReplacement stops '$' and '\'
                // in it from being read as group references.
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
            }
        }
        m.appendTail(sb);
        return new PrepareResult(sb.toString(), values);
    }

    /**
     * Exact key first, then keys compared without case and without a leading ':'. A name with no
     * value binds SQL NULL.
     */
    private static Object lookup(Map<?, ?> binds, String name) {
        if (binds == null) {
            return null;
        }
        if (binds.containsKey(name)) {
            return binds.get(name);
        }
        for (Map.Entry<?, ?> e : binds.entrySet()) {
            if (e.getKey() != null && e.getKey().toString().replaceFirst("^:", "").equalsIgnoreCase(name)) { //$NON-NLS-1$ //$NON-NLS-2$
                return e.getValue();
            }
        }
        return null;
    }

    /** Named binds turned into '?' markers with their values in order. */
    public PrepareResult prepareNonOracleSql(String sql, Map<?, ?> binds) {
        return prepare(sql, binds);
    }

    public String prepareNonOracleSql(String sql) {
        return prepare(sql, null).getSQL();
    }

    public String prepareNonOracleSql(Connection conn, String sql, Map<?, ?> binds) {
        return prepare(sql, binds).getSQL();
    }

    /** Binds values to markers 1..n; NULL_VALUE and null bind SQL NULL. */
    public static void bind(PreparedStatement ps, List<?> binds) throws SQLException {
        if (binds == null) {
            return;
        }
        for (int i = 0; i < binds.size(); i++) {
            Object v = binds.get(i);
            // The NULL_VALUE text is bound as NULL, not as the string "(null)".
            if (v == null || NULL_VALUE.equals(v)) {
                ps.setNull(i + 1, Types.VARCHAR);
            } else {
                // JDBC parameters count from 1.
                ps.setObject(i + 1, v);
            }
        }
    }

    /** Binds the named values of a statement already prepared from sql, marker by marker. */
    public static void bind(String sql, PreparedStatement ps, Map<?, ?> binds) throws SQLException {
        bind(ps, prepare(sql, binds).getBinds());
    }

    // ---- running ----

    private PreparedStatement prepareStatement(Connection c, String sql, Object binds) throws SQLException {
        PrepareResult pr;
        if (binds instanceof Map) {
            pr = prepare(sql, (Map<?, ?>)binds);
        } else {
            // List binds still pass through prepare so that named markers become '?'. The list
            // then fills them in marker order.
            pr = prepare(sql, null);
            // The list is copied, so later changes by the caller do not affect this statement.
            pr = new PrepareResult(pr.getSQL(), binds instanceof List ? new ArrayList<Object>((List<?>)binds)
                                                                      : new ArrayList<Object>());
        }
        String s = pr.getSQL().trim();
        // Blocks and calls are prepared as CallableStatement.
        boolean call = s.regionMatches(true, 0, "begin", 0, 5) || s.regionMatches(true, 0, "declare", 0, 7) //$NON-NLS-1$ //$NON-NLS-2$
                       || s.regionMatches(true, 0, "call", 0, 4); //$NON-NLS-1$
        PreparedStatement ps = call ? c.prepareCall(pr.getSQL()) : c.prepareStatement(pr.getSQL());
        try {
            bind(ps, pr.getBinds());
        } catch (SQLException e) {
            // Closed here because it was never registered, and the caller never gets it.
            ps.close();
            throw e;
        }
        // Registered only after binding succeeded, so cancelExecution sees only statements about
        // to run.
        register(ps);
        return ps;
    }

    /** A statement prepared and bound but not run (the caller runs and closes it); null on failure. */
    public PreparedStatement prepareExecute(String sql, Map<?, ?> binds) {
        m_lastException = null;
        try {
            PreparedStatement ps = prepareStatement(conn(null), sql, binds);
            // The caller owns and runs this statement, so cancelExecution will not reach it.
            unregister(ps);
            return ps;
        } catch (SQLException e) {
            failed(e, null, sql);
            return null;
        }
    }

    private static void register(Statement s) {
        synchronized (s_running) {
            s_running.put(Thread.currentThread(), s);
        }
    }

    static void unregister(Statement s) {
        synchronized (s_running) {
            s_running.values().remove(s);
        }
    }

    private static void close(Statement s) {
        if (s != null) {
            // Unregistered before closing, so cancelExecution cannot pick up a closed statement.
            unregister(s);
            try {
                s.close();
            } catch (SQLException e) {
                // already closed
            }
        }
    }

    /** Cancels the statement a thread is running, then interrupts the thread. */
    public static void cancelExecution(Thread t) {
        Statement s;
        synchronized (s_running) {
            s = s_running.get(t);
        }
        // Cancelled outside the lock, so a slow cancel does not block other threads from
        // registering.
        if (s != null) {
            try {
                s.cancel();
            } catch (SQLException e) {
                // nothing running any more
            }
        }
        if (t != null) {
            t.interrupt();
        }
    }

    private boolean run(String connName, String sql, Object binds) {
        m_lastException = null;
        PreparedStatement ps = null;
        try {
            ps = prepareStatement(conn(connName), sql, binds);
            ps.execute();
            return true;
        } catch (SQLException e) {
            failed(e, connName, sql);
            return false;
        } finally {
            // Runs on success and failure alike, so no statement stays open or registered.
            close(ps);
        }
    }

    public boolean execute(String sql, List<?> binds) {
        return run(null, sql, binds);
    }

    public boolean execute(String sql, Map<?, ?> binds) {
        return run(null, sql, binds);
    }

    public boolean execute(String connName, String sql, Map<?, ?> binds) {
        return run(connName, sql, binds);
    }

    /** Rows changed, or -1 on failure. */
    private int update(String connName, String sql, Object binds) {
        m_lastException = null;
        PreparedStatement ps = null;
        try {
            ps = prepareStatement(conn(connName), sql, binds);
            return ps.executeUpdate();
        } catch (SQLException e) {
            failed(e, connName, sql);
            return -1;
        } finally {
            close(ps);
        }
    }

    public int executeUpdate(String connName, String sql, List<?> binds) {
        return update(connName, sql, binds);
    }

    public int executeUpdate(String connName, String sql, Map<?, ?> binds) {
        return update(connName, sql, binds);
    }

    private ResultSetWrapper query(Connection c, String connName, String sql, Object binds) {
        m_lastException = null;
        PreparedStatement ps = null;
        try {
            ps = prepareStatement(c != null ? c : conn(connName), sql, binds);
            // On success the statement stays open and registered until the wrapper is closed.
            return new ResultSetWrapper(ps, ps.executeQuery());
        } catch (SQLException e) {
            // Closed before reporting, because a null return leaves the caller nothing to close.
            close(ps);
            failed(e, connName, sql);
            return null;
        }
    }

    public ResultSetWrapper executeQuery(String sql, List<?> binds) {
        return query(null, null, sql, binds);
    }

    public ResultSetWrapper executeQuery(String sql, Map<?, ?> binds) {
        return query(null, null, sql, binds);
    }

    /** The result set alone; closing it closes its statement. Null on failure. */
    public ResultSet executeQuery(String connName, String sql, Map<?, ?> binds) {
        return resultSet(query(null, connName, sql, binds));
    }

    public ResultSet executeQuery(Connection conn, String sql, Map<?, ?> binds) {
        return resultSet(query(conn, null, sql, binds));
    }

    private static ResultSet resultSet(ResultSetWrapper w) {
        if (w == null) {
            return null;
        }
        try {
            // The caller only gets the result set, so closing it must also release the statement.
            w.getStatement().closeOnCompletion();
        } catch (SQLException e) {
            // the statement is then closed with the connection
        }
        // No longer cancellable through cancelExecution once handed out.
        unregister(w.getStatement());
        return w.getResultSet();
    }

    public ResultSetWrapper executeOracleQuery(String sql, Map<?, ?> binds) {
        return query(null, null, sql, binds);
    }

    /** The first column of the first row as text, or null when there is no row or it failed. */
    private String oneCol(String sql, Object binds) {
        ResultSetWrapper w = query(null, null, sql, binds);
        if (w == null) {
            return null;
        }
        try {
            ResultSet rs = w.getResultSet();
            // Only the first row is read; the rest are dropped when the wrapper closes.
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            failed(e, null, sql);
            return null;
        } finally {
            w.close();
        }
    }

    public String executeReturnOneCol(String sql) {
        return oneCol(sql, null);
    }

    public String executeReturnOneCol(String sql, List<?> binds) {
        return oneCol(sql, binds);
    }

    public String executeReturnOneCol(String sql, Map<?, ?> binds) {
        return oneCol(sql, binds);
    }

    public String executeOracleReturnOneCol(String sql, Map<?, ?> binds) {
        return oneCol(sql, binds);
    }

    /** Every row as a map from column label to value, in column order; null on failure. */
    public List<Map<String, Object>> executeReturnList(String sql, Map<?, ?> binds) {
        ResultSetWrapper w = query(null, null, sql, binds);
        if (w == null) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try {
            ResultSet rs = w.getResultSet();
            ResultSetMetaData md = rs.getMetaData();
            // An empty result gives an empty list, not null.
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    // When two columns share a label, the later value replaces the earlier one in
                    // the earlier column's place.
                    row.put(md.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            failed(e, null, sql);
            return null;
        } finally {
            w.close();
        }
    }

    // ---- database facts ----

    /** Lines the session's DBMS_OUTPUT buffer holds, read and removed; null if it can't be read. */
    public String getDBMSOUTPUT() {
        CallableStatement cs = null;
        try {
            cs = conn(null).prepareCall("begin dbms_output.get_line(?, ?); end;"); //$NON-NLS-1$
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.registerOutParameter(2, Types.INTEGER);
            StringBuilder sb = new StringBuilder();
            while (true) {
                cs.execute();
                // A status other than 0 means the buffer is empty. Each line read is removed from
                // the session's buffer.
                if (cs.getInt(2) != 0) {
                    break;
                }
                String line = cs.getString(1);
                // Every line ends with '\n', so an empty buffer gives "" rather than null.
                sb.append(line != null ? line : "").append('\n'); //$NON-NLS-1$
            }
            return sb.toString();
        } catch (SQLException e) {
            // Kept as the last exception, but not logged or reported.
            m_lastException = e;
            return null;
        } finally {
            close(cs);
        }
    }

    /** True when the object (a table or view, maybe schema-qualified) can be selected from. */
    public boolean hasAccess(String objectName) {
        Statement s = null;
        try {
            s = conn(null).createStatement();
            // "where 1 = 0" checks access without fetching rows. Any failure, even a missing
            // connection, counts as no access.
            s.executeQuery("select 1 from " + objectName + " where 1 = 0").close(); //$NON-NLS-1$ //$NON-NLS-2$
            return true;
        } catch (SQLException e) {
            return false;
        } finally {
            close(s);
        }
    }

    /**
     * OWNER, OBJECT_NAME and OBJECT_TYPE of the object a name (NAME or OWNER.NAME, quoted or
     * not) stands for, through ALL_OBJECTS; null when there is none.
     */
    public Map<String, String> resolveName(String name) {
        if (name == null) {
            return null;
        }
        // Splits at the first dot outside double quotes: "\"A.B\".C" gives ["\"A.B\"", "C"].
        String[] parts = name.trim().split("\\.(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", 2); //$NON-NLS-1$
        String owner = null;
        String obj = Service.handleMixedCase(parts[parts.length - 1].trim());
        try {
            // With no owner given, the connecting user's schema is searched.
            owner = parts.length == 2 ? Service.handleMixedCase(parts[0].trim()) : conn(null).getMetaData().getUserName();
        } catch (SQLException e) {
            m_lastException = e;
            return null;
        }
        // Not finding the object is an expected result here, so errors are not shown to the user.
        // The old setting returns in finally.
        boolean raise = m_raiseError;
        m_raiseError = false;
        try {
            Map<String, Object> binds = new HashMap<String, Object>();
            binds.put("OWNER", owner); //$NON-NLS-1$
            binds.put("NAME", obj); //$NON-NLS-1$
            List<Map<String, Object>> rows = executeReturnList(
                "select owner, object_name, object_type from all_objects where owner = :OWNER and object_name = :NAME", //$NON-NLS-1$
                binds);
            if (rows == null || rows.isEmpty()) {
                return null;
            }
            Map<String, String> result = new HashMap<String, String>();
            for (Map.Entry<String, Object> e : rows.get(0).entrySet()) {
                // Keys are upper-cased so callers can ask for OWNER, OBJECT_NAME and OBJECT_TYPE
                // whatever case the driver gives labels.
                result.put(e.getKey().toUpperCase(), e.getValue() != null ? e.getValue().toString() : null);
            }
            return result;
        } finally {
            m_raiseError = raise;
        }
    }

    /** A name made safe to put between single quotes in SQL text. */
    public String scrubObjectName(String name) {
        // Example: O'Brien becomes O''Brien.
        return name != null ? name.replace("'", "''") : null; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Quotes a name unless it is a plain upper case identifier. */
    public static String addDoubleQuote(String name) {
        return Service.addDoubleQuote(name);
    }

    public String addDbQuotes(String name) {
        return addDoubleQuote(name);
    }

    /** With always, any name not quoted yet is quoted; otherwise as addDbQuotes(name). */
    public String addDbQuotes(String name, boolean always) {
        // A name already starting with '"' is not wrapped again.
        if (always && name != null && !name.startsWith("\"")) { //$NON-NLS-1$
            return '"' + name + '"';
        }
        return addDoubleQuote(name);
    }

    public String addQuotes(Connection conn, String name) {
        return addDoubleQuote(name);
    }

    /** The offset of an error in a statement, as the database reports it; 0 if unknown. */
    public int getErrorOffset(Connection conn, String sql) {
        return 0;
    }

    /** The server version: the first dotted number after "Release", else in the product version. */
    public static Version getDbVersion(Connection conn) {
        try {
            DatabaseMetaData md = conn.getMetaData();
            String text = md.getDatabaseProductVersion();
            // Example: "... Release 11.2.0.1.0 - Production" gives 11.2.0.1.0. The search starts
            // at "Release" when present, so numbers before it are skipped.
            Matcher m = Pattern.compile("(?:Release\\s+)?(\\d+(?:\\.\\d+)+)").matcher(text != null ? text : ""); //$NON-NLS-1$ //$NON-NLS-2$
            int rel = text != null ? text.indexOf("Release") : -1; //$NON-NLS-1$
            if (m.find(rel >= 0 ? rel : 0)) {
                return new Version(m.group(1));
            }
            // Used when the product text has no dotted number.
            return new Version(md.getDatabaseMajorVersion() + "." + md.getDatabaseMinorVersion()); //$NON-NLS-1$
        } catch (SQLException e) {
            // Version "0" lies below any minimum, so version checks fail when the version cannot
            // be read.
            return new Version("0"); //$NON-NLS-1$
        }
    }

    /** True when version lies between min and max (each bound may be null). */
    public static boolean checkVersion(Version version, Version max, Version min) {
        if (version == null) {
            return false;
        }
        return (min == null || version.compareTo(min) >= 0) && (max == null || version.compareTo(max) <= 0);
    }

    public static boolean checkVersion(Connection conn, Version max, Version min) {
        return conn != null && checkVersion(getDbVersion(conn), max, min);
    }

    public static boolean checkVersion(String connName, Version max, Version min) {
        try {
            return checkVersion(s_resolver.getConnection(connName), max, min);
        } catch (DBException e) {
            return false;
        }
    }

    /** True while the session has an open transaction. */
    public static boolean hasTransaction(Connection conn) {
        Statement s = null;
        try {
            s = conn.createStatement();
            // The id is non-null only while a transaction is open. Any error reads as no
            // transaction.
            ResultSet rs = s.executeQuery("select dbms_transaction.local_transaction_id from dual"); //$NON-NLS-1$
            return rs.next() && rs.getString(1) != null;
        } catch (SQLException e) {
            return false;
        } finally {
            close(s);
        }
    }

    public static boolean isOracleConnectionAlive(Connection conn) {
        try {
            // Waits at most 10 seconds for the validity check.
            return conn != null && !conn.isClosed() && conn.isValid(10);
        } catch (SQLException e) {
            return false;
        }
    }
}
