// Stand-in for the IDE host: oracle.javatools.db.datatypes.DataType, a data type of the
// database (NUMBER, VARCHAR2 ...) with the attributes a use of it may set.
package oracle.javatools.db.datatypes;

import java.util.LinkedHashMap;
import java.util.Map;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;

public class DataType implements DBObject {
    private final String _name;
    private final Map<String, DataTypeAttribute> _attributes = new LinkedHashMap<String, DataTypeAttribute>();

    public DataType(String name, DataTypeAttribute... attributes) {
        _name = name;
        for (DataTypeAttribute a : attributes) {
            _attributes.put(a.getName(), a);
        }
    }

    public String getName() {
        return _name;
    }

    public String getType() {
        return "DATATYPE";
    }

    public DBObjectID getID() {
        return new DataTypeID(_name, this);
    }

    public DBObject[] getOwnedObjects() {
        return new DBObject[0];
    }

    public Object getProperty(String key) {
        return null;
    }

    public DataTypeAttribute getDataTypeAttribute(String name) {
        return _attributes.get(name);
    }

    /** A use of this type that may set the given attributes. */
    public DataTypeUsage createUsage(Map<String, DataTypeAttribute> attributes) {
        return new DataTypeUsage(this);
    }

    /** Checks that each numeric attribute value of the usage lies in its allowed range. */
    public void validateUsage(DataTypeUsage usage, DBObject parent) throws DBException {
        for (Map.Entry<String, String> e : usage.getAttributeValues().entrySet()) {
            DataTypeAttribute a = _attributes.get(e.getKey());
            if (a == null || e.getValue() == null) {
                continue;
            }
            int v;
            try {
                v = Integer.parseInt(e.getValue().trim());
            } catch (NumberFormatException ex) {
                throw new DBException(parent, "Invalid " + e.getKey() + " for " + _name + ": " + e.getValue());
            }
            if (v < a.getMinimum() || v > a.getMaximum()) {
                throw new DBException(parent, "The " + e.getKey() + " of " + _name + " must be between "
                                      + a.getMinimum() + " and " + a.getMaximum());
            }
        }
    }

    public String toString() {
        return _name;
    }
}
