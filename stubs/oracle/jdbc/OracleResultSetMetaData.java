// Stand-in for the maker's JDBC driver: result set metadata with the national-character test.
package oracle.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public interface OracleResultSetMetaData extends ResultSetMetaData {
    boolean isNCHAR(int column) throws SQLException;
}
