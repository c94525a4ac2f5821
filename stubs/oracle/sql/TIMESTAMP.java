// Stand-in for the maker's SQL value types: TIMESTAMP, over a java.sql.Timestamp.
package oracle.sql;

import java.sql.SQLException;
import java.sql.Timestamp;

public class TIMESTAMP extends Datum {
    public TIMESTAMP(Timestamp value) {
        super(value);
    }

    public Timestamp timestampValue() throws SQLException {
        return (Timestamp) value();
    }

    public java.sql.Date dateValue() throws SQLException {
        return new java.sql.Date(timestampValue().getTime());
    }
}
