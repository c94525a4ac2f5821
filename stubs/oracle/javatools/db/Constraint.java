// Stand-in for the IDE host: oracle.javatools.db.Constraint, a constraint of a relation; its
// type is the simple name of its class ("PKConstraint", "UniqueConstraint").
package oracle.javatools.db;

import java.util.List;

public abstract class Constraint extends AbstractDBObject {
    private final Column[] _columns;

    protected Constraint(Relation parent, String name, List<Column> columns) {
        super("CONSTRAINT", name, parent);
        _columns = columns.toArray(new Column[0]);
    }

    public String getConstraintType() {
        return getClass().getSimpleName();
    }

    public Column[] getColumns() {
        return _columns.clone();
    }
}
