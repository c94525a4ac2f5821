// Stand-in for the maker's SQL value types: a locator of a file outside the database (directory alias and file name) on a connection.
package oracle.sql;

import java.sql.SQLException;

import oracle.jdbc.OracleConnection;

public class BFILE extends Datum {
    private final OracleConnection connection;

    public BFILE(OracleConnection connection, String dirAlias, String name) {
        super(dirAlias + "/" + name);
        this.connection = connection;
    }

    public OracleConnection getOracleConnection() throws SQLException {
        return connection;
    }

    /** The locator holds no open file here, so closing it has nothing to release. */
    public void close() throws SQLException {
    }
}
