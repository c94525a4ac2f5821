// Stand-in for the IDE host: oracle.javatools.db.DBObjectChange, the news that an object of
// the model changed.
package oracle.javatools.db;

public class DBObjectChange {
    private final DBObject _object;

    public DBObjectChange(DBObject object) {
        _object = object;
    }

    public DBObject getObject() {
        return _object;
    }
}
