// Stand-in for the maker's JDBC driver: the callable statement interface with the extra calls the code makes.
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.CLOB;

public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement {
    CLOB getCLOB(int index) throws SQLException;
}
