// Stand-in for the maker's SQL value types: DATE (date and time to the second), over a java.sql.Timestamp.
package oracle.sql;

import java.sql.SQLException;
import java.sql.Timestamp;

public class DATE extends Datum {
    public DATE(Timestamp value) {
        super(new Timestamp(value.getTime() / 1000 * 1000));
    }

    public Timestamp timestampValue() throws SQLException {
        return (Timestamp) value();
    }

    public java.sql.Date dateValue() {
        return new java.sql.Date(((Timestamp) value()).getTime());
    }

    public String stringValue() throws SQLException {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestampValue());
    }
}
