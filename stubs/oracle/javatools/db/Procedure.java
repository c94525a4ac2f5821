// Stand-in for the IDE host: oracle.javatools.db.Procedure, a stored procedure and its
// parameters.
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.List;

public class Procedure extends PlSql {
    private final List<PlSqlParameter> _params = new ArrayList<PlSqlParameter>();

    public Procedure(Schema schema, String name) {
        this("PROCEDURE", schema, name);
    }

    protected Procedure(String type, Schema schema, String name) {
        super(type, schema, name);
    }

    public PlSqlParameter[] getParameters() {
        return _params.toArray(new PlSqlParameter[0]);
    }

    public void addParameter(PlSqlParameter p) {
        _params.add(p);
    }

    public DBObject[] getOwnedObjects() {
        return getParameters();
    }
}
