package oracle.dbtools.raptor.queryBuilder;

import java.sql.Connection;

import oracle.bali.dbUI.db.Database;

/**
 * The database a query builder reads its schemas and tables from: the connection of an IDE
 * database model, named after the connection.
 */
public class QueryBuilderDatabase extends Database {
    private final oracle.javatools.db.Database _db;

    public QueryBuilderDatabase(oracle.javatools.db.Database db) {
        _db = db;
    }

    @Override
    public String getName() {
        // The database is named after its connection, the same value as getConnectionName.
        return _db.getConnectionName();
    }

    public String getConnectionName() {
        return _db.getConnectionName();
    }

    /**
     * The model's connection; it is neither opened nor closed here.
     */
    public Connection getConnection() {
        return _db.getConnection();
    }
}
