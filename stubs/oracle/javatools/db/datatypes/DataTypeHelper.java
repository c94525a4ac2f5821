// Stand-in for the IDE host: oracle.javatools.db.datatypes.DataTypeHelper, reads the type and
// attributes of a DataTypeUsage.
package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBException;

public final class DataTypeHelper {
    private DataTypeHelper() {
    }

    public static DataType getDataType(DataTypeUsage usage) throws DBException {
        if (usage == null || usage.getDataType() == null) {
            throw new DBException(null, "No data type");
        }
        return usage.getDataType();
    }

    public static String getStringAttributeValue(DataTypeUsage usage, String name) {
        Object v = usage.getAttributeValue(name);
        return v == null ? null : v.toString();
    }
}
