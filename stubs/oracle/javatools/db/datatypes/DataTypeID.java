// Stand-in for the IDE host: oracle.javatools.db.datatypes.DataTypeID, the ID of a built-in
// data type (by its name).
package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;

public class DataTypeID implements DBObjectID {
    private final String _typeName;
    private final DataType _type;

    public DataTypeID(String typeName, DataType type) {
        _typeName = typeName;
        _type = type;
    }

    public String getTypeName() {
        return _typeName;
    }

    public DBObject resolveID() throws DBException {
        return _type;
    }

    public boolean equals(Object o) {
        return o instanceof DataTypeID && _typeName.equals(((DataTypeID) o)._typeName);
    }

    public int hashCode() {
        return _typeName.hashCode();
    }

    public String toString() {
        return _typeName;
    }
}
