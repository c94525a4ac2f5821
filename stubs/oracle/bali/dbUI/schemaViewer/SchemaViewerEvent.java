/*
 * Stand-in for the IDE host: the table or column activated in a schema viewer.
 */
package oracle.bali.dbUI.schemaViewer;

import java.util.EventObject;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Table;

public class SchemaViewerEvent extends EventObject {
    private final Table _table;
    private final Column _column;

    public SchemaViewerEvent(SchemaViewer source, Table table, Column column) {
        super(source);
        _table = table;
        _column = column;
    }

    public Table getTable() {
        return _table;
    }

    public Column getColumn() {
        return _column;
    }
}
