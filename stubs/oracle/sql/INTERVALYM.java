// Stand-in for the maker's SQL value types: an interval, held as its text.
package oracle.sql;

public class INTERVALYM extends Datum {
    public INTERVALYM(String value) {
        super(value);
    }
}
