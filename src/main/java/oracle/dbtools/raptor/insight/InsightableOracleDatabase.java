package oracle.dbtools.raptor.insight;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;

import oracle.dbtools.parser.plsql.SuggestedItem;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * The dictionary look-ups behind code completion on one connection: the prepare methods queue
 * queries for schemas, tables, columns, procedures and arguments matching what was typed, and
 * fetch runs them all and returns the suggestions. Column names are qualified with the aliases
 * given by setTableAliases.
 */
public class InsightableOracleDatabase {
    /** Most rows read per query. */
    public int limit = 50;
    /** True for ordinary completion; false keeps columns in table order (a column list). */
    public boolean colNameOrdering;
    /** Set by the caller once the columns of the tables in scope have been asked for. */
    public boolean prepareColumnsCalled;

    private final String m_connName;
    private final List<Lookup> m_lookups = new ArrayList<Lookup>();
    private Map<String, String> m_aliases = new HashMap<String, String>();

    public InsightableOracleDatabase(String connName, boolean colNameOrdering) {
        m_connName = connName;
        this.colNameOrdering = colNameOrdering;
    }

    /** The connection of that name; a separate one when asked, so completion does not wait on other work. */
    public static Connection getConnection(String connName, boolean separate) throws DBException {
        // A unique connection is separate from the shared one of that name.
        return separate ? Connections.getInstance().getUniqueConnection(connName)
                        : Connections.getInstance().getConnection(connName);
    }

    public Connection getConnection() throws DBException {
        return getConnection(m_connName, false);
    }

    /** Alias to table of the query being edited; column suggestions are named alias.column. */
    public void setTableAliases(Map<String, String> aliases) {
        setTableAliases(aliases, false);
    }

    /**
     * As above, when the user typed "alias." already: the list is matched against what was typed,
     * "alias." included, so its columns are named alias.column all the same.
     */
    public void setTableAliases(Map<String, String> aliases, boolean aliasTyped) {
        m_aliases = aliases != null ? aliases : new HashMap<String, String>();
    }

    /** The table an alias stands for, or the alias itself. */
    public String getTable(String alias) {
        // Case-insensitive linear search; with two keys differing only in case, the map's
        // iteration order decides.
        for (Map.Entry<String, String> e : m_aliases.entrySet()) {
            if (e.getKey().equalsIgnoreCase(alias)) {
                return e.getValue();
            }
        }
        return alias;
    }

    public boolean isPrepared() {
        // True from the first prepare call until fetch empties the queue.
        return !m_lookups.isEmpty();
    }

    public void prepareAllSchemas(String prefix) {
        // The owner column is null for schema suggestions.
        add("SCHEMA", "select null, username from all_users where username like ? order by 2", like(prefix)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void prepareUserTables() {
        add(null, "select user, object_name, object_type from user_objects where object_type in ('TABLE','VIEW') order by 2"); //$NON-NLS-1$
    }

    /** Tables and views of one schema (or all schemas) whose names start with the prefix. */
    public void prepareAllTables(String schema, String prefix) {
        if (schema == null) {
            add(null, "select owner, object_name, object_type from all_objects where object_type in ('TABLE','VIEW')" //$NON-NLS-1$
                + " and object_name like ? order by 2", like(prefix)); //$NON-NLS-1$
        } else {
            add(null, "select owner, object_name, object_type from all_objects where object_type in ('TABLE','VIEW')" //$NON-NLS-1$
                + " and owner = ? and object_name like ? order by 2", name(schema), like(prefix)); //$NON-NLS-1$
        }
    }

    /** Stand-alone functions, procedures and packages of one schema (or all). */
    public void prepareAllProcedures(String schema, String prefix) {
        String sql = "select owner, object_name, object_type from all_objects" //$NON-NLS-1$
                     + " where object_type in ('FUNCTION','PROCEDURE','PACKAGE') and object_name like ?"; //$NON-NLS-1$
        if (schema == null) {
            add(null, sql + " order by 2", like(prefix)); //$NON-NLS-1$
        } else {
            // Bind order follows the placeholders: the prefix before the owner.
            add(null, sql + " and owner = ? order by 2", like(prefix), name(schema)); //$NON-NLS-1$
        }
    }

    /** The functions and procedures of a package. */
    public void prepareAllPkgProc(String schema, String pkg, String prefix) {
        String sql = "select owner, procedure_name, 'PROCEDURE' from all_procedures" //$NON-NLS-1$
                     + " where object_name = ? and procedure_name like ?"; //$NON-NLS-1$
        if (schema == null) {
            add(null, sql + " order by 2", name(pkg), like(prefix)); //$NON-NLS-1$
        } else {
            add(null, sql + " and owner = ? order by 2", name(pkg), like(prefix), name(schema)); //$NON-NLS-1$
        }
    }

    /** The named arguments of a function or procedure (of a package when pkg is given), in order. */
    public void prepareArgumentsProc(String pkg, String proc) {
        String sql = "select owner, argument_name, 'ARGUMENT', data_type, position from all_arguments" //$NON-NLS-1$
                     + " where object_name = ? and argument_name is not null and "; //$NON-NLS-1$
        if (pkg == null) {
            add(null, sql + "package_name is null order by position", name(proc)); //$NON-NLS-1$
        } else {
            add(null, sql + "package_name = ? order by position", name(proc), name(pkg)); //$NON-NLS-1$
        }
    }

    /** The columns of a table ([schema.]name) whose names start with the prefix, in table order. */
    public void prepareColumns(String table, String prefix) {
        if (table == null || table.length() == 0) {
            return;
        }
        String schema = null;
        String tab = table;
        // Splits at the first dot outside double quotes, so "a.b".c gives schema "a.b" and table
        // c. A leading dot is not split.
        int dot = dotOutsideQuotes(table);
        if (dot > 0) {
            schema = table.substring(0, dot);
            tab = table.substring(dot + 1);
        }
        String sql = "select owner, column_name, 'COLUMN', data_type, column_id, table_name from all_tab_columns" //$NON-NLS-1$
                     + " where table_name = ? and column_name like ?"; //$NON-NLS-1$
        Lookup l;
        if (schema == null) {
            // With no schema the owners are the user and one other: the greatest owner name, other
            // than the user, with a table of that name.
            l = add("COLUMN", sql + " and owner in (user, (select max(owner) from all_tab_columns" //$NON-NLS-1$
                    + " where table_name = ? and owner <> user)) order by owner, column_id", //$NON-NLS-1$
                    name(tab), like(prefix), name(tab));
        } else {
            l = add("COLUMN", sql + " and owner = ? order by column_id", name(tab), like(prefix), name(schema)); //$NON-NLS-1$
        }
        // Kept as typed, so aliases are matched against this text, not the dictionary form.
        l.table = table;
    }

    /** Runs the queued look-ups and returns their suggestions; the queue is emptied. */
    public Set<SuggestedItem> fetch() throws SQLException {
        Set<SuggestedItem> result = colNameOrdering ? new TreeSet<SuggestedItem>() : new LinkedHashSet<SuggestedItem>();
        Connection conn;
        try {
            // If no connection is got, this throws before the queue is cleared, so the look-ups
            // stay queued.
            conn = getConnection();
        } catch (DBException e) {
            throw new SQLException(e.getMessage(), e);
        }
        // Holding the connection's lock keeps these queries from running at once with other work
        // on the same connection.
        ReentrantLock lock = Connections.getInstance().getLock(conn);
        if (lock != null) {
            lock.lock();
        }
        try {
            for (Lookup l : m_lookups) {
                try {
                    // A failing look-up is skipped, so the others still give their suggestions.
                    l.run(conn, result);
                } catch (SQLException e) {
                    // a dictionary view this database lacks gives no suggestions
                }
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
            // Emptied even on failure, so a later fetch does not run the old queries again.
            m_lookups.clear();
        }
        return result;
    }

    private Lookup add(String type, String sql, String... binds) {
        Lookup l = new Lookup(type, sql, binds);
        m_lookups.add(l);
        return l;
    }

    private static String like(String prefix) {
        // Null matches everything ("%"). "em" gives "EM%". A _ or % typed in the prefix acts as a
        // LIKE wildcard.
        return (prefix == null ? "" : name(prefix)) + "%"; //$NON-NLS-1$
    }

    /** Dictionary form of a name: quoted names as written, others in upper case. */
    private static String name(String s) {
        // Quoted names keep their case without the quotes, so "Emp" gives Emp and emp gives EMP. A
        // lone quote character is upper-cased.
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
            return s.substring(1, s.length() - 1);
        }
        return s.toUpperCase();
    }

    private static int dotOutsideQuotes(String s) {
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '.' && !quoted) {
                return i;
            }
        }
        return -1;
    }

    /** One queued query: columns owner, name, type [, data type, position]. */
    private class Lookup {
        final String type;
        final String sql;
        final String[] binds;
        String table;

        Lookup(String type, String sql, String[] binds) {
            this.type = type;
            this.sql = sql;
            this.binds = binds;
        }

        void run(Connection conn, Set<SuggestedItem> result) throws SQLException {
            PreparedStatement ps = conn.prepareStatement(sql);
            try {
                // The limit is read at run time, so a change made before fetch applies to queued
                // look-ups.
                ps.setMaxRows(limit);
                for (int i = 0; i < binds.length; i++) {
                    // Binds are set in the order given, at 1-based positions.
                    ps.setString(i + 1, binds[i]);
                }
                ResultSet rs = ps.executeQuery();
                int cols = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    String owner = rs.getString(1);
                    String name = rs.getString(2);
                    // A fixed type overrides the third column of the query.
                    String kind = type != null ? type : rs.getString(3);
                    String dataType = cols >= 4 ? rs.getString(4) : null;
                    // -1 marks no position; it is used when ordering by name or when the query has
                    // no position column.
                    int pos = cols >= 5 && !colNameOrdering ? rs.getInt(5) : -1;
                    for (String shown : shownNames(name)) {
                        SuggestedItem item = pos >= 0 ? new SuggestedItem(kind, owner, shown, pos)
                                                      : new SuggestedItem(kind, owner, shown);
                        item.columnType = dataType;
                        result.add(item);
                    }
                }
                rs.close();
            } finally {
                ps.close();
            }
        }

        /**
         * A column once per alias of its table (alias.column); an unaliased schema.table qualifies its
         * columns by the table name.
         */
        private List<String> shownNames(String name) {
            List<String> names = new ArrayList<String>();
            if (table != null) {
                for (Map.Entry<String, String> e : m_aliases.entrySet()) {
                    if (e.getValue().equalsIgnoreCase(table)) {
                        // Only the part of the key after its last dot is shown. With e and d both
                        // standing for EMP, column ENAME is offered as e.ENAME and as d.ENAME.
                        names.add(e.getKey().substring(e.getKey().lastIndexOf('.') + 1) + "." + name); //$NON-NLS-1$
                    }
                }
            }
            // A column whose table has no matching alias is shown by its bare name.
            if (names.isEmpty()) {
                names.add(name);
            }
            return names;
        }
    }
}
