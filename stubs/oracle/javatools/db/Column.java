// Stand-in for the IDE host: oracle.javatools.db.Column, a column of a relation with its data
// type usage, NOT NULL flag and comment (property "Comment").
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataTypeUsage;

public class Column extends AbstractDBObject {
    private final DataTypeUsage _usage;
    private final boolean _notNull;

    public Column(Relation parent, String name, DataTypeUsage usage, boolean notNull) {
        super("COLUMN", name, parent);
        _usage = usage;
        _notNull = notNull;
    }

    public Relation getParent() {
        return (Relation) super.getParent();
    }

    public DataTypeUsage getDataTypeUsage() {
        return _usage;
    }

    public boolean isNotNull() {
        return _notNull;
    }
}
