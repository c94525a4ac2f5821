// Stand-in for the IDE host: oracle.javatools.db.datatypes.DataTypeUsage, one use of a data
// type with its attribute values ("size", "precision", "scale", "time_zone" ...).
package oracle.javatools.db.datatypes;

import java.util.LinkedHashMap;
import java.util.Map;
import oracle.javatools.db.DBObjectID;

public class DataTypeUsage {
    private final DataType _type;
    private final Map<String, String> _values = new LinkedHashMap<String, String>();

    public DataTypeUsage(DataType type) {
        _type = type;
    }

    public DataType getDataType() {
        return _type;
    }

    public DBObjectID getDataTypeID() {
        return _type.getID();
    }

    public Object getAttributeValue(String name) {
        return _values.get(name);
    }

    public void setAttributeValue(String name, String value) {
        if (value == null) {
            _values.remove(name);
        } else {
            _values.put(name, value);
        }
    }

    public void setAttributeValues(Map<String, String> values) {
        _values.clear();
        for (Map.Entry<String, String> e : values.entrySet()) {
            setAttributeValue(e.getKey(), e.getValue());
        }
    }

    public Map<String, String> getAttributeValues() {
        return _values;
    }

    /** The type as written in DDL, e.g. NUMBER(10,2) or VARCHAR2(30). */
    public String toString() {
        String name = _type.getName();
        Object size = _values.get("size");
        Object prec = _values.get("precision");
        Object scale = _values.get("scale");
        Object tz = _values.get("time_zone");
        if (size != null) {
            name += "(" + size + ")";
        } else if (prec != null) {
            name += "(" + prec + (scale != null ? "," + scale : "") + ")";
        }
        return tz != null ? name + " WITH " + tz : name;
    }
}
