// Stand-in for the IDE host: oracle.javatools.db.Table, a relation (table, view ...) of a
// schema with its columns and constraints as read from the database.
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.List;

public class Table extends AbstractDBObject implements Relation {
    private final List<Column> _columns = new ArrayList<Column>();
    private final List<Constraint> _constraints = new ArrayList<Constraint>();

    public Table(String type, Schema schema, String name) {
        super(type, name, schema);
    }

    public Schema getSchema() {
        return (Schema) getParent();
    }

    public Column[] getColumns() {
        return _columns.toArray(new Column[0]);
    }

    public Column getColumn(String name) {
        for (Column c : _columns) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public void addColumn(Column c) {
        _columns.add(c);
    }

    public Constraint[] getConstraints() {
        return _constraints.toArray(new Constraint[0]);
    }

    public void addConstraint(Constraint c) {
        _constraints.add(c);
    }

    public DBObject[] getOwnedObjects() {
        List<DBObject> l = new ArrayList<DBObject>(_columns);
        l.addAll(_constraints);
        return l.toArray(new DBObject[0]);
    }
}
