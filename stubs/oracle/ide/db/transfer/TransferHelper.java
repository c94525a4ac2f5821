/*
 * Stand-in for the IDE host: the script that creates objects of one database in a schema of another:
 * the create DDL of each object, run with the target schema as the current schema.
 */
package oracle.ide.db.transfer;

import oracle.javatools.db.DBException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.ora.OracleDDLGenerator;
import oracle.javatools.db.ora.OracleDatabase;

public final class TransferHelper {
    private TransferHelper() {
    }

    public static String getUpdateDDL(OracleDatabase from, SchemaObject[] objects, OracleDatabase to, Schema toSchema)
        throws DBException {
        StringBuilder sb = new StringBuilder();
        if (toSchema != null) {
            sb.append("ALTER SESSION SET CURRENT_SCHEMA = ").append(toSchema.getName()).append(";\n\n");
        }
        OracleDDLGenerator gen = new OracleDDLGenerator(from);
        for (SchemaObject o : objects == null ? new SchemaObject[0] : objects) {
            sb.append(gen.getCreateDDL(o, false, true).getDdl()).append("\n\n");
        }
        return sb.toString();
    }
}
