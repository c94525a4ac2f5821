package oracle.dbtools.raptor.runner;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Checks the anonymous block the user edited before it is run, for one kind of connection;
 * throws the database's error when the block does not compile.
 */
public interface PlSqlWrapperValidator {
    /**
     * Returns normally when text compiles. Otherwise the SQLException carries the database's
     * error.
     */
    void checkPlSql(String text, Connection conn) throws SQLException;
}
