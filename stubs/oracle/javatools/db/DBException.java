// Stand-in for the IDE host: oracle.javatools.db.DBException, a failure of the database model
// (often wrapping an SQLException as its cause).
package oracle.javatools.db;

public class DBException extends Exception {
    private final DBObject _object;

    public DBException(DBObject object, String message) {
        super(message);
        _object = object;
    }

    public DBException(DBObject object, String message, Throwable cause) {
        super(message, cause);
        _object = object;
    }

    public DBObject getDBObject() {
        return _object;
    }
}
