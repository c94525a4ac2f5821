package oracle.dbtools.raptor.format;

import java.io.IOException;

/**
 * Writes rows as delimited text: an optional header line of column names, then one line per row,
 * values between the delimiter and inside the enclosures.
 */
public class DelimitedFormatter extends ResultsFormatter {

    public String getType() {
        return "delimited"; //$NON-NLS-1$
    }

    public String getExt() {
        return "dsv"; //$NON-NLS-1$
    }

    public void start() throws IOException {
        super.start();
        if (m_header) {
            StringBuilder sb = new StringBuilder();
            for (String name : getColumnNames()) {
                // The delimiter goes only between names. Nothing precedes the first name, since sb
                // is still empty then.
                sb.append(sb.length() > 0 ? m_delimiter : "").append(enclose(name)); //$NON-NLS-1$
            }
            write(sb.toString() + m_lineTerminator);
        }
    }

    public void printColumn(Object value, int viewIndex, int modelIndex) throws IOException {
        // The delimiter precedes every value but the first, so three values give a,b,c with no
        // trailing delimiter.
        if (viewIndex > 0) {
            write(m_delimiter);
        }
        String text = text(value);
        // A null text writes nothing, but its delimiter is already written, which leaves an empty
        // field.
        if (text != null) {
            write(isQuoted(value) ? enclose(text) : text);
        }
    }

    /** Only text values are enclosed; numbers are written as they are. */
    protected boolean isQuoted(Object value) {
        return !(value instanceof Number);
    }

    public void endRow() throws IOException {
        write(m_lineTerminator);
    }

    public boolean isHeaderOptionSupported() {
        return true;
    }

    public boolean isDelimiterSupported() {
        return true;
    }

    public boolean isDelimiterConfigurable() {
        return true;
    }

    public boolean isEnclosuresSupported() {
        return true;
    }

    public boolean isLineTerminatorSupported() {
        return true;
    }
}
