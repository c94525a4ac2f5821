// Stand-in for the maker's JDBC driver: the statement interface with the extra calls the code makes.
package oracle.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

public interface OracleStatement extends Statement {
    void defineColumnType(int column, int type) throws SQLException;
}
