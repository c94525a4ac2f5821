package oracle.dbtools.raptor.queryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Schema;
import oracle.bali.dbUI.db.Table;

/**
 * A table of the builder's table list, dragged onto the canvas. It reads the columns and keys of
 * the table it wraps and owns its own columns, so the columns on the canvas (and the joins built
 * from its foreign keys) belong to this table.
 */
public class QBTable extends Table {
    private final Table _table;
    private List<Column> _columns;

    public QBTable(Table table) {
        _table = table;
    }

    /**
     * An inner class, so getTable returns the QBTable that made the column, not the wrapped table.
     */
    private final class QBColumn extends Column {
        private final String _name;

        QBColumn(String name) {
            _name = name;
        }

        public String getName() {
            return _name;
        }

        public Table getTable() {
            return QBTable.this;
        }
    }

    /**
     * Built once, on first use, under this table's lock. Later column changes in the wrapped table
     * are not seen.
     */
    private synchronized List<Column> columns() {
        if (_columns == null) {
            _columns = new ArrayList<Column>();
            for (int i = 0; i < _table.getColumnCount(); i++) {
                _columns.add(new QBColumn(_table.getColumn(i).getName()));
            }
        }
        return _columns;
    }

    public String getName() {
        return _table.getName();
    }

    public Schema getSchema() {
        return _table.getSchema();
    }

    public String getDisplayName(Locale locale) {
        return _table.getDisplayName(locale);
    }

    public int getColumnCount() {
        return columns().size();
    }

    public Column getColumn(int i) {
        return columns().get(i);
    }

    public int getPrimaryKeyCount() {
        return _table.getPrimaryKeyCount();
    }

    public Column getPrimaryKey(int i) {
        // Looks the key up by name through getColumn, so the result comes from this table's
        // columns.
        return getColumn(_table.getPrimaryKey(i).getName());
    }

    public int getUniqueKeyCount() {
        return _table.getUniqueKeyCount();
    }

    public Column getUniqueKey(int i) {
        return getColumn(_table.getUniqueKey(i).getName());
    }

    public int getForeignKeyCount() {
        return _table.getForeignKeyCount();
    }

    /** The wrapped table's foreign key, from this table's own columns. */
    public Relationship getForeignKey(int i) {
        Relationship fk = _table.getForeignKey(i);
        Column[] cols = new Column[fk.getColumnCount()];
        Column[] refs = new Column[cols.length];
        for (int k = 0; k < cols.length; k++) {
            cols[k] = getColumn(fk.getColumn(k).getName());
            // Referenced columns stay those of the other table; only this side is mapped to this
            // table's columns.
            refs[k] = fk.getReferencedColumn(k);
        }
        // A new Relationship on each call. Lookups that compare relationships by identity, such as
        // SQLGenerator's outer-join lookup, never match two calls for the same key.
        return new Relationship(cols, refs, fk.getRelationshipType());
    }
}
