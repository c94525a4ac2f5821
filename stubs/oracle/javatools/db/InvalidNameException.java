// Stand-in for the IDE host: oracle.javatools.db.InvalidNameException, a name the database
// does not accept for an object.
package oracle.javatools.db;

public class InvalidNameException extends DBException {
    public InvalidNameException(String message) {
        super(null, message);
    }
}
