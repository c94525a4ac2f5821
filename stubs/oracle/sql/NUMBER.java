// Stand-in for the maker's SQL value types: NUMBER, over a BigDecimal.
package oracle.sql;

import java.math.BigDecimal;
import java.sql.SQLException;

public class NUMBER extends Datum {
    public NUMBER(BigDecimal value) {
        super(value != null && value.scale() < 0 ? value.setScale(0) : value); // as the server's: no negative scale
    }

    public BigDecimal bigDecimalValue() {
        return (BigDecimal) value();
    }

    public int intValue() throws SQLException {
        return bigDecimalValue().intValue();
    }

    public String stringValue() {
        return bigDecimalValue().toPlainString();
    }
}
