// Stand-in for the IDE host: oracle.javatools.db.SchemaObject, a database object owned by a
// schema, with listeners told when it changes.
package oracle.javatools.db;

import java.util.Map;

public interface SchemaObject extends DBObject {
    Schema getSchema();

    /** The object's named properties (as read from the database). */
    Map<String, Object> getProperties();

    void addObjectListener(DBObjectListener l);

    void removeObjectListener(DBObjectListener l);
}
