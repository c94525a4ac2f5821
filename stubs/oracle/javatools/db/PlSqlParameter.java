// Stand-in for the IDE host: oracle.javatools.db.PlSqlParameter, a parameter of a stored
// procedure or function with its data type.
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeUsage;

public class PlSqlParameter extends AbstractDBObject {
    private final DataTypeUsage _usage;

    public PlSqlParameter(Procedure parent, String name, DataTypeUsage usage) {
        super("PARAMETER", name, parent);
        _usage = usage;
    }

    public DataTypeUsage getDataTypeUsage() {
        return _usage;
    }

    public DataType getDataType() {
        return _usage.getDataType();
    }

    public DBObjectID getDataTypeID() {
        return _usage.getDataTypeID();
    }
}
