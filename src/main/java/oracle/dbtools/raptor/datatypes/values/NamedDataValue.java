package oracle.dbtools.raptor.datatypes.values;

import oracle.dbtools.raptor.datatypes.DataValue;

/**
 * A value under a name: an attribute of a record, or a choice shown with a label.
 */
public class NamedDataValue extends DataValue {
    private final String _name;

    private NamedDataValue(String name, DataValue value) {
        super(value.getDataType(), value.getTypedValue(oracle.dbtools.raptor.datatypes.ValueType.DEFAULT), value.getComponents());
        _name = name;
    }

    public static DataValue getNamedDataValue(String name, DataValue value) {
        if (name == null || value == null) {
            return value;
        }
        return new NamedDataValue(name, value);
    }

    @Override
    public String getName() {
        return _name;
    }
}
