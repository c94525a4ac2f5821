// Stand-in for the maker's SQL value types: a collection value, handing on to the JDBC Array it wraps.
package oracle.sql;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import oracle.jdbc.OracleDriver;

public class ARRAY extends Datum implements Array {
    private final Array array;

    /**
     * Wraps a JDBC Array, while Oracle's ARRAY is built from an ArrayDescriptor, a connection and
     * the elements.
     */
    public ARRAY(Array array) {
        super(array);
        this.array = array;
    }

    /** The elements, each wrapped as a Datum. */
    public Datum[] getOracleArray() throws SQLException {
        Object[] values = (Object[]) array.getArray();
        Datum[] result = new Datum[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = OracleDriver.toDatum(values[i], false);
        }
        return result;
    }

    public String stringValue() throws SQLException {
        return java.util.Arrays.toString((Object[]) array.getArray());
    }

    public String getBaseTypeName() throws SQLException {
        return array.getBaseTypeName();
    }

    /** The collection's type name; the driver's arrays are named after their element type. */
    public String getSQLTypeName() throws SQLException {
        // Oracle's ARRAY gives the collection type's own name, but this stub derives a name from
        // the element type.
        return array.getBaseTypeName() + " ARRAY";
    }

    public int getBaseType() throws SQLException {
        return array.getBaseType();
    }

    public Object getArray() throws SQLException {
        return array.getArray();
    }

    public Object getArray(Map<String, Class<?>> map) throws SQLException {
        return array.getArray(map);
    }

    public Object getArray(long index, int count) throws SQLException {
        return array.getArray(index, count);
    }

    public Object getArray(long index, int count, Map<String, Class<?>> map) throws SQLException {
        return array.getArray(index, count, map);
    }

    public ResultSet getResultSet() throws SQLException {
        return array.getResultSet();
    }

    public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
        return array.getResultSet(map);
    }

    public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException {
        return array.getResultSet(index, count, map);
    }

    public ResultSet getResultSet(long index, int count) throws SQLException {
        return array.getResultSet(index, count);
    }

    public void free() throws SQLException {
        array.free();
    }
}
