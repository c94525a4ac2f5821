/*
 * Stand-in for the IDE host: a schema read through JDBC metadata.
 */
package oracle.bali.dbUI.util.jdbc;

import java.sql.Connection;

import oracle.bali.dbUI.db.Database;
import oracle.bali.dbUI.db.Schema;

public class JDBCSchema extends Schema {
    private final Connection _conn;
    private final Database _db;
    private final String _name;

    public JDBCSchema(Connection conn, Database db, String name) {
        _conn = conn;
        _db = db;
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public Database getDatabase() {
        return _db;
    }

    public Connection getConnection() {
        return _conn;
    }
}
