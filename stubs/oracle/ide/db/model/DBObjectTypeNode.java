/*
 * Stand-in for the IDE host: an element showing database objects of a type (a marker type).
 */
package oracle.ide.db.model;

public interface DBObjectTypeNode {
    /** The database object type the element shows (TABLE, SCHEMA, ...). */
    String getObjectType();
}
