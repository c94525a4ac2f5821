// Stand-in for the IDE host: oracle.javatools.db.ora.OracleDDLGenerator, writes CREATE
// statements for objects of the model: a table from its columns and keys, a stored unit from
// its source.
package oracle.javatools.db.ora;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.Relation;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SpecPlSql;

public class OracleDDLGenerator {
    private final Database _db;

    public OracleDDLGenerator(Database db) {
        _db = db;
    }

    private String q(String name) {
        try {
            return _db.quoteIdentifier(name, false);
        } catch (DBException e) {
            return "\"" + name + "\"";
        }
    }

    /** The statements that create obj, keyed by the name of what each creates. */
    public Ddl getCreateDDL(SchemaObject obj, boolean replace, boolean terminate) {
        Ddl ddl = new Ddl();
        String end = terminate ? ";\n" : "\n";
        String full = (obj.getSchema() == null ? "" : q(obj.getSchema().getName()) + ".") + q(obj.getName());
        if (obj instanceof Relation && "TABLE".equals(obj.getType())) {
            Relation r = (Relation) obj;
            StringBuilder sb = new StringBuilder("CREATE TABLE " + full + " (\n");
            Column[] cols = r.getColumns();
            for (int i = 0; i < cols.length; i++) {
                sb.append("  ").append(q(cols[i].getName())).append(' ').append(cols[i].getDataTypeUsage());
                sb.append(cols[i].isNotNull() ? " NOT NULL" : "");
                sb.append(i < cols.length - 1 ? ",\n" : "");
            }
            for (Constraint c : r.getConstraints()) {
                sb.append(",\n  CONSTRAINT ").append(q(c.getName()));
                sb.append(c instanceof PKConstraint ? " PRIMARY KEY (" : " UNIQUE (");
                Column[] kc = c.getColumns();
                for (int i = 0; i < kc.length; i++) {
                    sb.append(i > 0 ? ", " : "").append(q(kc[i].getName()));
                }
                sb.append(")");
            }
            ddl.put(full, sb.append("\n)").append(end).toString());
        } else if (obj instanceof PlSql && ((PlSql) obj).getSource() != null) {
            String create = replace ? "CREATE OR REPLACE " : "CREATE ";
            ddl.put(full, create + ((PlSql) obj).getSource() + (terminate ? "\n/\n" : "\n"));
            if (obj instanceof SpecPlSql && ((SpecPlSql) obj).getBodySource() != null) {
                ddl.put(full + " BODY", create + ((SpecPlSql) obj).getBodySource() + (terminate ? "\n/\n" : "\n"));
            }
        }
        return ddl;
    }
}
