// Stand-in for the maker's SQL value types: an interval, held as its text.
package oracle.sql;

public class INTERVALDS extends Datum {
    public INTERVALDS(String value) {
        super(value);
    }
}
