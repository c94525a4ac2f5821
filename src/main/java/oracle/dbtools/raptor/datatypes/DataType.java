package oracle.dbtools.raptor.datatypes;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A database data type as the value editors see it: its base type name (NUMBER, DATE, ...), its
 * SQL type code, how it is built (a primitive, a record of named attribute types, or a table of
 * one element type), the values it is limited to (an enumeration, e.g. BOOLEAN) and the connection
 * provider its values are read with. getDataValue wraps a value of the type.
 */
public class DataType {
    /**
     * _baseTypeString is matched against these names exactly and case-sensitively to decide
     * whether text must parse as a number.
     */
    private static final List<String> NUMBER_TYPES = java.util.Arrays.asList("NUMBER", "INTEGER", "FLOAT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                                                            "BINARY_FLOAT", "BINARY_DOUBLE", "PLS_INTEGER", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                                                            "BINARY_INTEGER"); //$NON-NLS-1$
    private final String _baseTypeString;
    private final int _sqlType;
    private final StructureType _structure;
    private final List<NamedValue> _components;
    /**
     * An empty list means the type accepts any value; setEnumerationValues fills it.
     */
    private final List<DataValue> _enumeration = new ArrayList<DataValue>();
    private final DataTypeConnectionProvider _provider;

    /** A primitive type. */
    public DataType(String baseTypeString, int sqlType, DataTypeConnectionProvider provider) {
        this(baseTypeString, sqlType, StructureType.PRIMITIVE, Collections.<NamedValue>emptyList(), provider);
    }

    /**
     * A record (components are the attributes, each a NamedValue holding its DataType) or a table
     * (one component, the element type).
     */
    public DataType(String baseTypeString, int sqlType, StructureType structure, List<NamedValue> components,
                    DataTypeConnectionProvider provider) {
        _baseTypeString = baseTypeString;
        _sqlType = sqlType;
        _structure = structure;
        // The list is kept as given, not copied, so later changes to the caller's list show here.
        _components = components;
        _provider = provider;
    }

    public String getBaseDataTypeString() {
        return _baseTypeString;
    }

    /** The type as written in SQL; the base type name here. */
    public String getDataTypeString() {
        return _baseTypeString;
    }

    /**
     * Checks a value entered for this type: null when it is acceptable, else the reason (a number
     * type needs a number, an enumeration one of its values).
     */
    public String validateValue(Object value) {
        // NULL and values that are already typed are accepted without checking.
        if (value == null || value instanceof DataValue) {
            return null;
        }
        String text = value.toString().trim();
        if (isEnumeration()) {
            for (DataValue v : _enumeration) {
                // Text is trimmed and matched ignoring case, so " true " is accepted for TRUE.
                if (v.getStringValue().equalsIgnoreCase(text)) {
                    return null;
                }
            }
            return DataTypeArb.format("INVALID_VALUE", text); //$NON-NLS-1$
        }
        // Only String input to a number type is parsed; empty text and other objects pass.
        // BigDecimal accepts "1e3" but rejects "12,5".
        if (text.length() > 0 && value instanceof String && NUMBER_TYPES.contains(_baseTypeString)) {
            try {
                new java.math.BigDecimal(text);
            } catch (NumberFormatException e) {
                return DataTypeArb.format("INVALID_VALUE", text); //$NON-NLS-1$
            }
        }
        return null;
    }

    /** The java.sql.Types code; STRUCT or ARRAY for composites. */
    public int getSqlDataType(ValueType valueType) {
        // valueType does not affect the result here.
        if (_structure == StructureType.RECORD) {
            return Types.STRUCT;
        }
        return _structure == StructureType.TABLE ? Types.ARRAY : _sqlType;
    }

    public StructureType getStructureType() {
        return _structure;
    }

    public List<NamedValue> getTypeComponents() {
        return _components;
    }

    /** Limits the type to the given values (e.g. TRUE, FALSE for BOOLEAN). */
    public void setEnumerationValues(Object... values) {
        // This replaces any earlier values; calling it with no values clears the list, and
        // isEnumeration becomes false.
        _enumeration.clear();
        for (Object v : values) {
            _enumeration.add(getDataValue(v));
        }
    }

    public boolean isEnumeration() {
        return !_enumeration.isEmpty();
    }

    public List<DataValue> getEnumerationValues() {
        return _enumeration;
    }

    public DataTypeConnectionProvider getDataTypeConnectionProvider() {
        return _provider;
    }

    /**
     * A value of this type: null gives the NULL value (a composite's default has no elements or
     * NULL attributes), a DataValue is taken over, a list gives a composite of those elements.
     */
    public DataValue getDataValue(Object value) {
        if (value instanceof DataValue) {
            DataValue dv = (DataValue) value;
            // A value of another type is rewrapped with its stored value and components, so the
            // result always reports this type.
            return dv.getDataType() == this ? dv : new DataValue(this, dv.getTypedValue(ValueType.DEFAULT), dv.getComponents());
        }
        if (_structure != StructureType.PRIMITIVE) {
            List<DataValue> elements = new ArrayList<DataValue>();
            if (value instanceof List) {
                for (Object o : (List<?>) value) {
                    // Elements that are already DataValues are kept as they are; any other element
                    // is converted by the component type at its position.
                    elements.add(o instanceof DataValue ? (DataValue) o : componentType(elements.size()).getDataValue(o));
                }
            } else if (_structure == StructureType.RECORD) {
                for (int i = 0; i < _components.size(); i++) {
                    elements.add(componentType(i).getDataValue(null));
                }
            }
            // For a list, the elements carry the data and the value itself is null.
            return new DataValue(this, value instanceof List ? null : value, elements);
        }
        return new DataValue(this, value, null);
    }

    private DataType componentType(int index) {
        int i = _structure == StructureType.TABLE ? 0 : index;
        // A table always uses its single element type, and an index past the last attribute uses
        // the last one, e.g. index 5 with 3 attributes uses attribute 2. At least one component is
        // required.
        return (DataType) _components.get(Math.min(i, _components.size() - 1)).getValue();
    }

    @Override
    public String toString() {
        return _baseTypeString;
    }
}
