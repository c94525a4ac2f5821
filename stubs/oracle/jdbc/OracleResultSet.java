// Stand-in for the maker's JDBC driver: the result set interface with the extra calls the code makes.
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.DATE;
import oracle.sql.Datum;

public interface OracleResultSet extends ResultSet {
    Datum getOracleObject(int column) throws SQLException;

    DATE getDATE(int column) throws SQLException;
}
