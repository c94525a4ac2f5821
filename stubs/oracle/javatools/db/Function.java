// Stand-in for the IDE host: oracle.javatools.db.Function, a stored function: a procedure
// with a return type.
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataTypeUsage;

public class Function extends Procedure {
    private DataTypeUsage _returnType;

    public Function(Schema schema, String name) {
        super("FUNCTION", schema, name);
    }

    public DataTypeUsage getReturnType() {
        return _returnType;
    }

    public void setReturnType(DataTypeUsage usage) {
        _returnType = usage;
    }

    public DBObjectID getReturnTypeID() {
        return _returnType == null ? null : _returnType.getDataTypeID();
    }
}
