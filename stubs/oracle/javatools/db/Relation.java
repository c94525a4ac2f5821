// Stand-in for the IDE host: oracle.javatools.db.Relation, a table or view: named columns
// and constraints.
package oracle.javatools.db;

public interface Relation extends SchemaObject {
    Column[] getColumns();

    Constraint[] getConstraints();
}
