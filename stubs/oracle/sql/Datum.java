// Stand-in for the maker's SQL value types: the base of all wrapped column values. It holds the plain Java value.
package oracle.sql;

import java.sql.SQLException;

public abstract class Datum {
    private final Object value;

    protected Datum(Object value) {
        this.value = value;
    }

    /** The plain Java value, as a JDBC driver hands it out. */
    public Object toJdbc() throws SQLException {
        return value;
    }

    protected Object value() {
        return value;
    }

    public String stringValue() throws SQLException {
        return value == null ? null : value.toString();
    }

    /**
     * For a value that is not byte[] this gives its text's bytes in the platform charset. The
     * driver's Datum gives its database bytes instead.
     */
    public byte[] getBytes() {
        return value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && java.util.Objects.deepEquals(value, ((Datum) o).value);
    }

    @Override
    public int hashCode() {
        return value instanceof byte[] ? java.util.Arrays.hashCode((byte[]) value) : java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        try {
            return stringValue();
        } catch (SQLException e) {
            return super.toString();
        }
    }
}
