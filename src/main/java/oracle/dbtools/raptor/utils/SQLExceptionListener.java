package oracle.dbtools.raptor.utils;

import java.sql.SQLException;

/**
 * Given the chance to handle a SQL error on a named connection before it is shown to the user.
 */
public interface SQLExceptionListener {
    /** @return true if the error was handled and need not be reported. */
    boolean handleSQLError(String connName, SQLException e);
}
