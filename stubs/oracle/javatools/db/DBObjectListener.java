// Stand-in for the IDE host: oracle.javatools.db.DBObjectListener, told when a schema object
// changes.
package oracle.javatools.db;

public interface DBObjectListener {
    void objectUpdated(DBObjectChange change);
}
