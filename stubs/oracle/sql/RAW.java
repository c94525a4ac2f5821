// Stand-in for the maker's SQL value types: RAW bytes.
package oracle.sql;

public class RAW extends Datum {
    public RAW(byte[] value) {
        super(value);
    }

    /** The bytes as upper-case hex digits. */
    public String stringValue() {
        StringBuilder sb = new StringBuilder();
        for (byte b : getBytes()) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
