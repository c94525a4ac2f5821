// Stand-in for the IDE host: oracle.javatools.db.DBObjectID, the identity of a database
// object; equal IDs name the same object.
package oracle.javatools.db;

public interface DBObjectID {
    DBObject resolveID() throws DBException;
}
