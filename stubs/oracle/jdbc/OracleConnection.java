// Stand-in for the maker's JDBC driver: the connection interface with the extra calls the code makes.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public interface OracleConnection extends Connection {
    enum DatabaseShutdownMode { CONNECT, TRANSACTIONAL, TRANSACTIONAL_LOCAL, IMMEDIATE, ABORT, FINAL }

    enum DatabaseStartupMode { NO_RESTRICTION, FORCE, RESTRICT }

    Properties getProperties();

    int getDefaultRowPrefetch();

    void setDefaultRowPrefetch(int rows) throws SQLException;

    void shutdown(DatabaseShutdownMode mode) throws SQLException;

    void startup(DatabaseStartupMode mode) throws SQLException;
}
