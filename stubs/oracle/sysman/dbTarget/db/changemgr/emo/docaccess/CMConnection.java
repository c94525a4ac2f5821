// Stand-in for the maker's object compare library: the database connection an object definition is read from.
package oracle.sysman.dbTarget.db.changemgr.emo.docaccess;

import java.sql.Connection;

public class CMConnection {
    private final Connection connection;

    public CMConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
