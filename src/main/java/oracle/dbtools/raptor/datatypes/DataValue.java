package oracle.dbtools.raptor.datatypes;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.sql.Datum;

/**
 * A value of a DataType: the value itself (null for NULL) or, for composites, its elements. Two
 * values are equal when their types and values are.
 */
public class DataValue {
    private final DataType _type;
    private final Object _value;
    private final List<DataValue> _components;

    public DataValue(DataType type, Object value, List<DataValue> components) {
        _type = type;
        _value = value;
        _components = components;
    }

    public DataType getDataType() {
        return _type;
    }

    /** The name of a named value (an attribute); null here. */
    public String getName() {
        return null;
    }

    public boolean isNull() {
        // A composite with elements is not NULL, even when every element is NULL.
        return _value == null && (_components == null || _components.isEmpty());
    }

    /** The elements (or attributes) of a composite value; null for a primitive. */
    public List<DataValue> getComponents() {
        return _components;
    }

    /**
     * The value as stored (DEFAULT) or as a plain Java value (JAVA): driver values are converted,
     * large objects become a stream (BLOB) or text (CLOB), numbers stay numbers.
     */
    public Object getTypedValue(ValueType valueType) {
        // DEFAULT always returns the stored object unchanged.
        if (valueType == ValueType.DEFAULT || _value == null) {
            return _value;
        }
        try {
            // Driver Datum values are turned into their JDBC objects first, so the checks below
            // see Blob, Clob and String.
            Object v = _value instanceof Datum ? ((Datum) _value).toJdbc() : _value;
            if (v instanceof Blob) {
                return ((Blob) v).getBinaryStream();
            }
            if (v instanceof byte[]) {
                return v;
            }
            if (v instanceof InputStream) {
                return v;
            }
            if (v instanceof Clob) {
                Clob c = (Clob) v;
                // CLOB positions start at 1, so this reads the whole text.
                return c.getSubString(1, (int) c.length());
            }
            if (v instanceof String && isNumeric()) {
                // Numeric text becomes a BigDecimal after trimming, e.g. " 42 " gives 42.
                return new BigDecimal(((String) v).trim());
            }
            return v;
        } catch (SQLException e) {
            return _value;
        } catch (NumberFormatException e) {
            return _value;
        }
    }

    private boolean isNumeric() {
        // Only a type code of NUMERIC counts as numeric here.
        return _type != null && _type.getSqlDataType(ValueType.DEFAULT) == java.sql.Types.NUMERIC;
    }

    /** The value as text (the grid's text for driver values; "" for NULL). */
    public String getStringValue() {
        // A composite prints as its type name and elements, e.g. POINT(1, 2).
        if (_value == null && _components != null && !_components.isEmpty()) {
            StringBuilder sb = new StringBuilder(_type != null ? _type.getBaseDataTypeString() : ""); //$NON-NLS-1$
            sb.append('(');
            for (int i = 0; i < _components.size(); i++) {
                sb.append(i > 0 ? ", " : "").append(_components.get(i).getStringValue()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return sb.append(')').toString();
        }
        // Bytes are shown as two uppercase hex digits each, so {10, -1} gives "0AFF".
        if (_value instanceof byte[]) {
            StringBuilder hex = new StringBuilder();
            for (byte b : (byte[]) _value) {
                hex.append(String.format("%02X", b & 0xFF)); //$NON-NLS-1$
            }
            return hex.toString();
        }
        return _value == null ? "" : DataTypesUtil.stringValue(_value, null); //$NON-NLS-1$
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataValue)) {
            return false;
        }
        DataValue d = (DataValue) o;
        // Types are compared by identity; deepEquals compares byte arrays by their content.
        return _type == d._type && Objects.deepEquals(_value, d._value) && Objects.equals(_components, d._components)
               && Objects.equals(getName(), d.getName());
    }

    @Override
    public int hashCode() {
        // Byte arrays are left out of the hash because their own hash depends on identity, while
        // equals compares content.
        return Objects.hash(_type, _value instanceof byte[] ? null : _value, getName());
    }

    @Override
    public String toString() {
        return getStringValue();
    }
}
