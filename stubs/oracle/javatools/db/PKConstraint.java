// Stand-in for the IDE host: oracle.javatools.db.PKConstraint, a primary key.
package oracle.javatools.db;

import java.util.List;

public class PKConstraint extends Constraint {
    public PKConstraint(Relation parent, String name, List<Column> columns) {
        super(parent, name, columns);
    }
}
