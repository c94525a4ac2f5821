// Stand-in for the maker's JDBC driver: the prepared statement interface with the extra calls the code makes.
package oracle.jdbc;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.ROWID;

public interface OraclePreparedStatement extends PreparedStatement, OracleStatement {
    short FORM_CHAR = 1;
    short FORM_NCHAR = 2;

    void setFormOfUse(int index, short form);

    void setStringForClob(int index, String value) throws SQLException;

    void setROWID(int index, ROWID rowid) throws SQLException;

    void setBigDecimalAtName(String name, BigDecimal value) throws SQLException;

    void setStringAtName(String name, String value) throws SQLException;
}
