// Stand-in for the IDE host: oracle.javatools.db.ora.Oracle10gR2, the model of a database of
// release 10.2 or later.
package oracle.javatools.db.ora;

import java.sql.Connection;
import oracle.javatools.db.DBException;

public class Oracle10gR2 extends OracleDatabase {
    public Oracle10gR2(String store, String name, Connection conn) throws DBException {
        super(store, name, conn);
    }
}
