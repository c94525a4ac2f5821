/*
 * Stand-in for the IDE host: asks for missing credentials before a connection is opened.
 */
package oracle.jdevimpl.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdeveloper.db.adapter.ConnectionCreator;

public interface PasswordPrompter {
    Connection promptForPassword(Properties jdbcProperties, ConnectionCreator creator) throws SQLException;

    void cache(Properties jdbcProperties);

    void disconnect(Properties jdbcProperties);
}
