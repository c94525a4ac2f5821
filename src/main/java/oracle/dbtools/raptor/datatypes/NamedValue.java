package oracle.dbtools.raptor.datatypes;

/**
 * A value with a name: an attribute of a record type (the value is its DataType).
 */
public class NamedValue {
    private final String _name;
    private final Object _value;

    public NamedValue(String name, Object value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    /**
     * For a record attribute this is the attribute's DataType, which DataType casts it to.
     */
    public Object getValue() {
        return _value;
    }
}
