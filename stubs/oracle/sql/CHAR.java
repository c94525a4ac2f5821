// Stand-in for the maker's SQL value types: CHAR and VARCHAR2 text.
package oracle.sql;

public class CHAR extends Datum {
    public CHAR(String value) {
        super(value);
    }
}
