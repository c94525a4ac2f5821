/*
 * Stand-in for the IDE host: opens a JDBC connection from connection properties.
 */
package oracle.jdeveloper.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public interface ConnectionCreator {
    Connection getConnection(Properties jdbcProperties) throws SQLException;
}
