// Stand-in for the IDE host: oracle.javatools.db.DBObject, any object of the database model
// (schema, table, column, constraint, PL/SQL unit, parameter ...).
package oracle.javatools.db;

public interface DBObject {
    String getName();

    String getType();

    DBObjectID getID();

    /** The objects this one owns (a table's columns, a procedure's parameters ...). */
    DBObject[] getOwnedObjects();

    Object getProperty(String key);
}
