// Stand-in for the IDE host: oracle.javatools.db.Schema, a named schema of a database.
package oracle.javatools.db;

public class Schema extends AbstractDBObject {
    public Schema(String name) {
        super("SCHEMA", name, null);
    }

    public boolean equals(Object o) {
        return o instanceof Schema && (getName() == null ? ((Schema) o).getName() == null
                                                          : getName().equals(((Schema) o).getName()));
    }

    public int hashCode() {
        return getName() == null ? 0 : getName().hashCode();
    }
}
