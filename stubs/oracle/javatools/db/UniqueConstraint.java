// Stand-in for the IDE host: oracle.javatools.db.UniqueConstraint, a unique key.
package oracle.javatools.db;

import java.util.List;

public class UniqueConstraint extends Constraint {
    public UniqueConstraint(Relation parent, String name, List<Column> columns) {
        super(parent, name, columns);
    }
}
