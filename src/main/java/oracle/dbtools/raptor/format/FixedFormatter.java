/*
 * Writes each row as fixed-width text. Every value is padded with spaces to its column's size from
 * the provider plus one, so columns line up without delimiters or enclosures.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;

/**
 * Fixed width text: each value padded to the size of its column.
 */
public class FixedFormatter extends DelimitedFormatter {

    public String getType() {
        return "fixed"; //$NON-NLS-1$
    }

    public String getExt() {
        return "txt"; //$NON-NLS-1$
    }

    /**
     * Does not call the inherited start; it resets the row count itself and writes the padded
     * column names instead of a delimited header.
     */
    public void start() throws IOException {
        m_row = 0;
        if (m_header) {
            for (int i = 0; i < getColumnNames().size(); i++) {
                write(pad(getColumnNames().get(i), i));
            }
            write(m_lineTerminator);
        }
    }

    public void printColumn(Object value, int viewIndex, int modelIndex) throws IOException {
        String text = text(value);
        write(pad(text != null ? text : "", viewIndex)); //$NON-NLS-1$
    }

    private String pad(String text, int col) {
        int[] sizes = m_provider.getColumnSizes();
        // With a size of 6, "abc" becomes "abc" plus four spaces (width 7). A column past the end
        // of sizes gets its own length plus one. Longer text is never cut.
        int width = col < sizes.length ? sizes[col] + 1 : text.length() + 1;
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < width) {
            sb.append(' ');
        }
        return sb.toString();
    }

    public boolean isDelimiterSupported() {
        return false;
    }

    public boolean isEnclosuresSupported() {
        return false;
    }
}
