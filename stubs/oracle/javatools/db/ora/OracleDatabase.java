// Stand-in for the IDE host: oracle.javatools.db.ora.OracleDatabase, the model of one
// connected database, read through the JDBC metadata of its connection (schemas, tables,
// views, columns, keys, procedures, functions) and, for stored source, the dictionary views.
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProviderAdapter;
import oracle.javatools.db.Database;
import oracle.javatools.db.Function;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.Procedure;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeUsage;

public class OracleDatabase implements Database {
    public static final String DATABASE_TYPE = "Oracle Database";
    private static final String[] SOURCE_TYPES = { "PACKAGE", "PACKAGE BODY", "TYPE", "TYPE BODY",
                                                   "PROCEDURE", "FUNCTION", "TRIGGER", "JAVA SOURCE" };

    private final String _store;
    private final String _name;
    private final Connection _conn;
    private final String _user;
    private final int _version;
    private final List<DBObjectProviderAdapter> _listeners = new CopyOnWriteArrayList<DBObjectProviderAdapter>();

    public OracleDatabase(String store, String name, Connection conn) throws DBException {
        _store = store;
        _name = name;
        _conn = conn;
        try {
            DatabaseMetaData md = conn.getMetaData();
            _user = md.getUserName();
            _version = md.getDatabaseMajorVersion() * 10 + md.getDatabaseMinorVersion();
        } catch (SQLException e) {
            throw wrap(e);
        }
    }

    private static DBException wrap(SQLException e) {
        return new DBException(null, e.getMessage(), e);
    }

    private DatabaseMetaData md() throws DBException {
        try {
            return _conn.getMetaData();
        } catch (SQLException e) {
            throw wrap(e);
        }
    }

    public Connection getConnection() {
        return _conn;
    }

    public String getConnectionName() {
        return _name;
    }

    public String getConnectionStore() {
        return _store;
    }

    public String getQualifiedName() {
        return _store == null ? _name : _store + "#" + _name;
    }

    public String getUserName() {
        return _user;
    }

    public String getDatabaseType() {
        return DATABASE_TYPE;
    }

    public int getDatabaseVersion() {
        return _version;
    }

    public void addProviderListener(DBObjectProviderAdapter l) {
        _listeners.add(l);
    }

    public void removeProviderListener(DBObjectProviderAdapter l) {
        _listeners.remove(l);
    }

    public Schema[] listSchemas() throws DBException {
        List<Schema> l = new ArrayList<Schema>();
        try (ResultSet rs = md().getSchemas()) {
            while (rs.next()) {
                l.add(new Schema(rs.getString("TABLE_SCHEM")));
            }
        } catch (SQLException e) {
            throw wrap(e);
        }
        return l.toArray(new Schema[0]);
    }

    public Schema getSchema(String name) throws DBException {
        if (name == null) {
            return null;
        }
        for (Schema s : listSchemas()) {
            if (s.getName().equals(name)) {
                return s;
            }
        }
        return null;
    }

    public Schema getDefaultSchema() throws DBException {
        String name = null;
        try {
            name = _conn.getSchema();
        } catch (SQLException | AbstractMethodError e) {
            // the user's own schema below
        }
        return new Schema(name != null ? name : _user);
    }

    /** The relation types the metadata reports (a "BASE TABLE" is a TABLE), then PROCEDURE, FUNCTION. */
    public List<String> listObjectTypes() {
        List<String> l = new ArrayList<String>();
        try (ResultSet rs = md().getTableTypes()) {
            while (rs.next()) {
                String t = relationType(rs.getString(1));
                if (!l.contains(t)) {
                    l.add(t);
                }
            }
            if (md().supportsStoredProcedures()) {
                l.add("PROCEDURE");
                l.add("FUNCTION");
            }
        } catch (SQLException | DBException e) {
            // an unreadable catalog lists no types
        }
        return l;
    }

    private static String relationType(String jdbcType) {
        String t = jdbcType == null ? "" : jdbcType.trim().toUpperCase(Locale.ROOT);
        return t.equals("BASE TABLE") ? "TABLE" : t;
    }

    private static String schemaName(Schema s) {
        return s == null ? null : s.getName();
    }

    public SchemaObject[] listObjects(String[] types, Schema schema) throws DBException {
        List<SchemaObject> l = new ArrayList<SchemaObject>();
        try {
            for (String type : types) {
                if ("PROCEDURE".equals(type) || "FUNCTION".equals(type)) {
                    for (String n : listRoutines(type, schema, "%")) {
                        l.add("FUNCTION".equals(type) ? new Function(schema, n) : new Procedure(schema, n));
                    }
                    continue;
                }
                try (ResultSet rs = md().getTables(null, schemaName(schema), "%", null)) {
                    while (rs.next()) {
                        if (relationType(rs.getString("TABLE_TYPE")).equals(type)) {
                            l.add(new Table(type, schema, rs.getString("TABLE_NAME")));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw wrap(e);
        }
        return l.toArray(new SchemaObject[0]);
    }

    /** The names of the objects of one type in a schema. */
    public String[] listObjects(String type, Schema schema) throws DBException {
        SchemaObject[] objs = listObjects(new String[] { type }, schema);
        String[] names = new String[objs.length];
        for (int i = 0; i < objs.length; i++) {
            names[i] = objs[i].getName();
        }
        return names;
    }

    private List<String> listRoutines(String type, Schema schema, String pattern) throws SQLException, DBException {
        List<String> l = new ArrayList<String>();
        boolean fn = "FUNCTION".equals(type);
        try (ResultSet rs = fn ? md().getFunctions(null, schemaName(schema), pattern)
                               : md().getProcedures(null, schemaName(schema), pattern)) {
            while (rs.next()) {
                String n = rs.getString(fn ? "FUNCTION_NAME" : "PROCEDURE_NAME");
                if (!fn && rs.getShort("PROCEDURE_TYPE") == DatabaseMetaData.procedureReturnsResult) {
                    continue;
                }
                if (!l.contains(n)) {
                    l.add(n);
                }
            }
        }
        return l;
    }

    /** The object with all its details, or null if the database has none of that type and name. */
    public SchemaObject getObject(String type, Schema schema, String name) throws DBException {
        if (type == null || name == null) {
            return null;
        }
        try {
            if ("PROCEDURE".equals(type) || "FUNCTION".equals(type)) {
                // one the database does not run is kept as source, as the other stored units
                return listRoutines(type, schema, name).contains(name) ? loadRoutine(type, schema, name)
                                                                       : loadPlSql(type, schema, name);
            }
            for (String t : SOURCE_TYPES) {
                if (t.equals(type)) {
                    return loadPlSql(type, schema, name);
                }
            }
            try (ResultSet rs = md().getTables(null, schemaName(schema), name, null)) {
                while (rs.next()) {
                    if (name.equals(rs.getString("TABLE_NAME")) && relationType(rs.getString("TABLE_TYPE")).equals(type)) {
                        Table t = loadRelation(type, schema, name);
                        t.setProperty("Comment", rs.getString("REMARKS"));
                        return t;
                    }
                }
            }
            return null;
        } catch (SQLException e) {
            throw wrap(e);
        }
    }

    private Table loadRelation(String type, Schema schema, String name) throws SQLException, DBException {
        Table t = new Table(type, schema, name);
        try (ResultSet rs = md().getColumns(null, schemaName(schema), name, "%")) {
            while (rs.next()) {
                if (!name.equals(rs.getString("TABLE_NAME"))) {
                    continue;
                }
                DataTypeUsage u = usage(rs.getString("TYPE_NAME"), rs.getInt("DATA_TYPE"),
                                        rs.getObject("COLUMN_SIZE"), rs.getObject("DECIMAL_DIGITS"));
                Column c = new Column(t, rs.getString("COLUMN_NAME"), u,
                                      rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls);
                c.setProperty("Comment", rs.getString("REMARKS"));
                t.addColumn(c);
            }
        }
        Map<String, List<Column>> pk = new LinkedHashMap<String, List<Column>>();
        try (ResultSet rs = md().getPrimaryKeys(null, schemaName(schema), name)) {
            while (rs.next()) {
                group(pk, rs.getString("PK_NAME"), t.getColumn(rs.getString("COLUMN_NAME")));
            }
        }
        for (Map.Entry<String, List<Column>> e : pk.entrySet()) {
            t.addConstraint(new PKConstraint(t, e.getKey(), e.getValue()));
        }
        if (!"TABLE".equals(type)) {
            return t;
        }
        Map<String, List<Column>> uk = new LinkedHashMap<String, List<Column>>();
        try (ResultSet rs = md().getIndexInfo(null, schemaName(schema), name, true, false)) {
            while (rs.next()) {
                String col = rs.getString("COLUMN_NAME");
                if (col != null && !rs.getBoolean("NON_UNIQUE")) {
                    group(uk, rs.getString("INDEX_NAME"), t.getColumn(col));
                }
            }
        }
        for (Map.Entry<String, List<Column>> e : uk.entrySet()) {
            boolean samePk = false;
            for (List<Column> cols : pk.values()) {
                samePk |= cols.equals(e.getValue());
            }
            if (!samePk) {
                t.addConstraint(new UniqueConstraint(t, e.getKey(), e.getValue()));
            }
        }
        return t;
    }

    private static void group(Map<String, List<Column>> m, String key, Column c) {
        if (c == null) {
            return;
        }
        List<Column> l = m.get(key);
        if (l == null) {
            l = new ArrayList<Column>();
            m.put(key, l);
        }
        l.add(c);
    }

    private Procedure loadRoutine(String type, Schema schema, String name) throws SQLException, DBException {
        boolean fn = "FUNCTION".equals(type);
        Procedure p = fn ? new Function(schema, name) : new Procedure(schema, name);
        try (ResultSet rs = fn ? md().getFunctionColumns(null, schemaName(schema), name, "%")
                               : md().getProcedureColumns(null, schemaName(schema), name, "%")) {
            while (rs.next()) {
                DataTypeUsage u = usage(rs.getString("TYPE_NAME"), rs.getInt("DATA_TYPE"),
                                        rs.getObject("LENGTH"), rs.getObject("SCALE"));
                int kind = rs.getInt("COLUMN_TYPE");
                if (fn && kind == DatabaseMetaData.functionReturn) {
                    ((Function) p).setReturnType(u);
                } else if (!fn && kind == DatabaseMetaData.procedureColumnReturn) {
                    continue;
                } else {
                    p.addParameter(new PlSqlParameter(p, rs.getString("COLUMN_NAME"), u));
                }
            }
        }
        return p;
    }

    /** A stored unit read from the dictionary's object list; its source is read when present. */
    private PlSql loadPlSql(String type, Schema schema, String name) throws DBException {
        String sql = "SELECT COUNT(*) FROM ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";
        try (PreparedStatement ps = _conn.prepareStatement(sql)) {
            ps.setString(1, schemaName(schema));
            ps.setString(2, name);
            ps.setString(3, type);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next() || rs.getInt(1) == 0) {
                    return null;
                }
            }
        } catch (SQLException e) {
            throw wrap(e);
        }
        boolean spec = type.equals("PACKAGE") || type.equals("TYPE");
        PlSql p = spec ? new SpecPlSql(type, schema, name) : type.equals("FUNCTION") ? new Function(schema, name)
            : type.equals("PROCEDURE") ? new Procedure(schema, name) : new PlSql(type, schema, name);
        p.setSource(getDatabaseSource(type, schema, name, spec ? "Spec" : null));
        return p;
    }

    /** Source text from ALL_SOURCE (a part "Body" reads the PACKAGE/TYPE BODY), or null. */
    public String getDatabaseSource(String type, Schema schema, String name, String part) throws DBException {
        String t = "Body".equals(part) ? type + " BODY" : type;
        boolean stored = false;
        for (String s : SOURCE_TYPES) {
            stored |= s.equals(t);
        }
        if (!stored) {
            return null;
        }
        String sql = "SELECT TEXT FROM ALL_SOURCE WHERE OWNER = ? AND NAME = ? AND TYPE = ? ORDER BY LINE";
        StringBuilder sb = new StringBuilder();
        boolean found = false;
        try (PreparedStatement ps = _conn.prepareStatement(sql)) {
            ps.setString(1, schemaName(schema));
            ps.setString(2, name);
            ps.setString(3, t);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    found = true;
                    String line = rs.getString(1);
                    sb.append(line == null ? "" : line);
                }
            }
        } catch (SQLException e) {
            throw wrap(e);
        }
        return found ? sb.toString() : null;
    }

    public Long getTimestamp(String type, Schema schema, String name) throws DBException {
        String sql = "SELECT LAST_DDL_TIME FROM ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";
        try (PreparedStatement ps = _conn.prepareStatement(sql)) {
            ps.setString(1, schemaName(schema));
            ps.setString(2, name);
            ps.setString(3, type);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    Timestamp ts = rs.getTimestamp(1);
                    return ts == null ? null : ts.getTime();
                }
                return null;
            }
        } catch (SQLException e) {
            throw wrap(e);
        }
    }

    /** A built-in type; the character, raw and number types carry their size limits. */
    public DataType getDataType(String name) throws DBException {
        String n = name.trim().toUpperCase(Locale.ROOT);
        if (n.equals("NUMBER")) {
            return new DataType(n, new DataTypeAttribute("precision", 1, 38), new DataTypeAttribute("scale", -84, 127));
        }
        if (n.equals("FLOAT")) {
            return new DataType(n, new DataTypeAttribute("precision", 1, 126));
        }
        if (n.equals("VARCHAR2") || n.equals("VARCHAR") || n.equals("NVARCHAR2")) {
            return new DataType(n, new DataTypeAttribute("size", 1, 4000));
        }
        if (n.equals("CHAR") || n.equals("NCHAR") || n.equals("RAW")) {
            return new DataType(n, new DataTypeAttribute("size", 1, 2000));
        }
        if (n.startsWith("TIMESTAMP")) {
            return new DataType("TIMESTAMP", new DataTypeAttribute("fractional_seconds_precision", 0, 9));
        }
        return new DataType(n);
    }

    /** A usage for a JDBC type name: "size" for character types, precision/scale for numbers. */
    private DataTypeUsage usage(String typeName, int jdbcType, Object size, Object digits) throws DBException {
        String n = typeName == null ? "" : typeName.trim().toUpperCase(Locale.ROOT);
        String tz = null;
        int w = n.indexOf(" WITH ");
        if (w > 0) {
            tz = n.substring(w + 6);
            n = n.substring(0, w);
        }
        DataTypeUsage u = new DataTypeUsage(getDataType(n));
        u.setAttributeValue("time_zone", tz);
        switch (jdbcType) {
        case java.sql.Types.CHAR:
        case java.sql.Types.VARCHAR:
        case java.sql.Types.NCHAR:
        case java.sql.Types.NVARCHAR:
        case java.sql.Types.BINARY:
        case java.sql.Types.VARBINARY:
            u.setAttributeValue("size", size == null ? null : size.toString());
            break;
        case java.sql.Types.NUMERIC:
        case java.sql.Types.DECIMAL:
            if (size != null && ((Number) size).intValue() > 0) {
                u.setAttributeValue("precision", size.toString());
                u.setAttributeValue("scale", digits == null ? null : digits.toString());
            }
            break;
        default:
            break;
        }
        return u;
    }

    /**
     * The name as written in SQL: unchanged when it is a plain upper-case identifier (and
     * always is false), otherwise in double quotes with inner quotes doubled.
     */
    public String quoteIdentifier(String name, boolean always) throws DBException {
        if (name == null) {
            throw new DBException(null, "No name to quote");
        }
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            return name;
        }
        if (!always && name.matches("[A-Z][A-Z0-9_$#]*")) {
            return name;
        }
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * A name is valid quoted (no double quote or NUL inside) or unquoted (a letter, then
     * letters, digits, _, $ or #); either way 1 to 128 characters.
     */
    public void validateName(String type, String name) throws InvalidNameException {
        String n = name == null ? "" : name;
        boolean quoted = n.length() >= 2 && n.startsWith("\"") && n.endsWith("\"");
        String inner = quoted ? n.substring(1, n.length() - 1) : n;
        if (inner.length() == 0 || inner.length() > 128) {
            throw new InvalidNameException("Invalid " + type + " name length: " + name);
        }
        boolean ok = quoted ? inner.indexOf('"') < 0 && inner.indexOf('\0') < 0
                            : inner.matches("(?U)\\p{L}[\\p{L}\\p{N}_$#]*");
        if (!ok) {
            throw new InvalidNameException("Invalid " + type + " name: " + name);
        }
    }

    public boolean isValidName(String type, String name) {
        try {
            validateName(type, name);
            return true;
        } catch (InvalidNameException e) {
            return false;
        }
    }

    public String toString() {
        return _name;
    }
}
