// Stand-in for the IDE host: oracle.javatools.db.sql.SQLQueryException, text that is not a
// query the builder can read.
package oracle.javatools.db.sql;

public class SQLQueryException extends Exception {
    public SQLQueryException(String message) {
        super(message);
    }

    public SQLQueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
