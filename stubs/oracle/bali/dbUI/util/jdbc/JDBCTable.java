/*
 * Stand-in for the IDE host: a table whose columns, primary, unique and foreign keys are read
 * once, on first use, from the connection's DatabaseMetaData.
 */
package oracle.bali.dbUI.util.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Schema;
import oracle.bali.dbUI.db.Table;

public class JDBCTable extends Table {
    private final Connection _conn;
    private final Schema _schema;
    private final String _name;
    private List<Column> _columns;
    private List<Column> _pk;
    private List<Column> _uk;
    private List<Relationship> _fks;

    public JDBCTable(Connection conn, Schema schema, String name) {
        _conn = conn;
        _schema = schema;
        _name = name;
    }

    private static final class JDBCColumn extends Column {
        private final Table _table;
        private final String _name;

        JDBCColumn(Table table, String name) {
            _table = table;
            _name = name;
        }

        public String getName() {
            return _name;
        }

        public Table getTable() {
            return _table;
        }
    }

    private synchronized void load() {
        if (_columns != null) {
            return;
        }
        _columns = new ArrayList<Column>();
        _pk = new ArrayList<Column>();
        _uk = new ArrayList<Column>();
        _fks = new ArrayList<Relationship>();
        String owner = _schema == null ? null : _schema.getName();
        try {
            DatabaseMetaData md = _conn.getMetaData();
            try (ResultSet rs = md.getColumns(null, owner, _name, null)) {
                while (rs.next()) {
                    _columns.add(new JDBCColumn(this, rs.getString("COLUMN_NAME")));
                }
            }
            try (ResultSet rs = md.getPrimaryKeys(null, owner, _name)) {
                while (rs.next()) {
                    addIfFound(_pk, rs.getString("COLUMN_NAME"));
                }
            }
            try (ResultSet rs = md.getIndexInfo(null, owner, _name, true, true)) {
                while (rs.next()) {
                    addIfFound(_uk, rs.getString("COLUMN_NAME"));
                }
            }
            Map<String, List<String[]>> fks = new LinkedHashMap<String, List<String[]>>();
            try (ResultSet rs = md.getImportedKeys(null, owner, _name)) {
                while (rs.next()) {
                    String key = rs.getString("FK_NAME") + "/" + rs.getString("PKTABLE_SCHEM") + "." + rs.getString("PKTABLE_NAME");
                    fks.computeIfAbsent(key, k -> new ArrayList<String[]>()).add(new String[] {
                        rs.getString("FKCOLUMN_NAME"), rs.getString("PKTABLE_SCHEM"), rs.getString("PKTABLE_NAME"),
                        rs.getString("PKCOLUMN_NAME") });
                }
            }
            for (List<String[]> cols : fks.values()) {
                String[] first = cols.get(0);
                Table ref = first[2].equals(_name) ? this
                    : new JDBCTable(_conn, new JDBCSchema(_conn, _schema == null ? null : _schema.getDatabase(), first[1]), first[2]);
                Column[] mine = new Column[cols.size()];
                Column[] theirs = new Column[cols.size()];
                for (int i = 0; i < cols.size(); i++) {
                    mine[i] = getColumn(cols.get(i)[0]);
                    theirs[i] = new JDBCColumn(ref, cols.get(i)[3]);
                }
                _fks.add(new Relationship(mine, theirs, Relationship.EQUAL));
            }
        } catch (SQLException e) {
            Logger.getLogger(JDBCTable.class.getName()).log(Level.WARNING, "Metadata of " + _name + ": " + e.getMessage());
        }
    }

    private void addIfFound(List<Column> list, String name) {
        for (Column c : _columns) {
            if (c.getName().equals(name) && !list.contains(c)) {
                list.add(c);
            }
        }
    }

    public String getName() {
        return _name;
    }

    public Schema getSchema() {
        return _schema;
    }

    public String getDisplayName(Locale locale) {
        return _name;
    }

    public int getColumnCount() {
        load();
        return _columns.size();
    }

    public Column getColumn(int i) {
        load();
        return _columns.get(i);
    }

    public int getPrimaryKeyCount() {
        load();
        return _pk.size();
    }

    public Column getPrimaryKey(int i) {
        load();
        return _pk.get(i);
    }

    public int getUniqueKeyCount() {
        load();
        return _uk.size();
    }

    public Column getUniqueKey(int i) {
        load();
        return _uk.get(i);
    }

    public int getForeignKeyCount() {
        load();
        return _fks.size();
    }

    public Relationship getForeignKey(int i) {
        load();
        return _fks.get(i);
    }
}
