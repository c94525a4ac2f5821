// Stand-in for the maker's SQL value types: a row address, held as the bytes of its text.
package oracle.sql;

public class ROWID extends Datum {
    public ROWID(byte[] value) {
        super(value);
    }

    public Object toJdbc() {
        return stringValue();
    }

    public String stringValue() {
        return new String(getBytes());
    }
}
