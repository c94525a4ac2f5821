// Stand-in for the maker's SQL value types: a value of a type the driver does not know (e.g. XML), held as is.
package oracle.sql;

public class OPAQUE extends Datum {
    public OPAQUE(Object value) {
        super(value);
    }
}
