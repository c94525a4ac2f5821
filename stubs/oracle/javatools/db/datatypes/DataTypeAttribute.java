// Stand-in for the IDE host: oracle.javatools.db.datatypes.DataTypeAttribute, a numeric
// attribute of a data type (size, precision, scale ...) and the range it allows.
package oracle.javatools.db.datatypes;

public class DataTypeAttribute {
    private final String _name;
    private final int _min;
    private final int _max;

    public DataTypeAttribute(String name, int min, int max) {
        _name = name;
        _min = min;
        _max = max;
    }

    public String getName() {
        return _name;
    }

    public int getMinimum() {
        return _min;
    }

    public int getMaximum() {
        return _max;
    }
}
