package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes each row as an INSERT statement into the table named by setTableName: numbers as they
 * are, dates and timestamps through TO_DATE / TO_TIMESTAMP, other values as quoted literals, and
 * NULL for nulls.
 */
public class InsertFormatter extends ResultsFormatter {
    /**
     * The current row's literals: cleared at startRow, filled by printColumn, written at endRow.
     */
    private final List<String> m_values = new ArrayList<String>();

    public String getType() {
        return "insert"; //$NON-NLS-1$
    }

    public String getExt() {
        return "sql"; //$NON-NLS-1$
    }

    public void startRow() throws IOException {
        super.startRow();
        m_values.clear();
    }

    public void printColumn(Object value, int viewIndex, int modelIndex) throws IOException {
        m_values.add(literal(value));
    }

    public void endRow() throws IOException {
        StringBuilder sb = new StringBuilder("Insert into "); //$NON-NLS-1$
        sb.append(m_tableName).append(" ("); //$NON-NLS-1$
        List<String> names = getColumnNames();
        for (int i = 0; i < m_values.size(); i++) {
            // A value past the known column names is named C plus its index, for example C3.
            sb.append(i > 0 ? "," : "").append(i < names.size() ? quoteName(names.get(i)) : "C" + i); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        sb.append(") values ("); //$NON-NLS-1$
        for (int i = 0; i < m_values.size(); i++) {
            sb.append(i > 0 ? "," : "").append(m_values.get(i)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        sb.append(");").append(m_lineTerminator); //$NON-NLS-1$
        write(sb.toString());
    }

    /** Names that are not plain upper case identifiers are double quoted. */
    private static String quoteName(String name) {
        // EMP_ID stays as it is; emp id becomes "emp id", and an inner " is doubled.
        return name.matches("[A-Z][A-Z0-9_$#]*") ? name : "\"" + name.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    protected String literal(Object value) {
        if (value == null) {
            return "null"; //$NON-NLS-1$
        }
        if (value instanceof BigDecimal) {
            // toPlainString avoids exponent form, so 1E+3 is written as 1000.
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        // This test comes before the Date test, since a Timestamp is a Date and would lose its
        // fraction there.
        if (value instanceof Timestamp) {
            // Formatted in the JVM's default time zone.
            String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value); //$NON-NLS-1$
            int nanos = ((Timestamp) value).getNanos();
            // Whole seconds stay to_date. Otherwise there is a nine-digit fraction, so 5000000
            // nanos give .005000000.
            if (nanos == 0) {
                return "to_date('" + t + "','YYYY-MM-DD HH24:MI:SS')"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            return "to_timestamp('" + t + "." + String.format("%09d", nanos) + "','YYYY-MM-DD HH24:MI:SS.FF')"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        if (value instanceof java.util.Date) {
            return "to_date('" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value) + "','YYYY-MM-DD HH24:MI:SS')"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        String text = text(value);
        // Quotes inside are doubled: it's becomes 'it''s'.
        return text == null ? "null" : "'" + text.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    public boolean getPromptForTable() {
        return true;
    }

    public boolean isTableNameSupported() {
        return true;
    }

    public boolean isLineTerminatorSupported() {
        return true;
    }
}
