package oracle.dbtools.raptor.format;

import java.io.IOException;

/**
 * Writes a loader control file with the data inline: LOAD DATA ... INTO TABLE with the field
 * delimiter and enclosure, the column list, then the rows as delimited lines after BEGINDATA.
 */
public class LoaderFormatter extends DelimitedFormatter {

    public LoaderFormatter() {
        // The header is off: the control file's column list names the fields, and a header line
        // after BEGINDATA would load as data.
        m_delimiter = "|"; //$NON-NLS-1$
        m_header = false;
    }

    public String getType() {
        return "loader"; //$NON-NLS-1$
    }

    public String getExt() {
        return "ctl"; //$NON-NLS-1$
    }

    public String getDefaultDelimiter() {
        return "|"; //$NON-NLS-1$
    }

    public void start() throws IOException {
        // Does not call super.start, so no header line is written.
        m_row = 0;
        String n = m_lineTerminator;
        StringBuilder sb = new StringBuilder();
        sb.append("LOAD DATA").append(n).append("INFILE *").append(n).append("TRUNCATE").append(n); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sb.append("INTO TABLE ").append(m_tableName).append(n); //$NON-NLS-1$
        // Quotes in the delimiter are doubled for the SQL literal: ' becomes ''.
        sb.append("FIELDS TERMINATED BY '").append(m_delimiter.replace("'", "''")).append("'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // The enclosure clause is added only with a left enclosure; m_enclosureLeft must not be
        // null.
        if (m_enclosureLeft.length() > 0) {
            sb.append(" OPTIONALLY ENCLOSED BY '").append(m_enclosureLeft.replace("'", "''")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
              .append("' AND '").append(m_enclosureRight.replace("'", "''")).append("'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        sb.append(n).append("TRAILING NULLCOLS").append(n).append("("); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; i < getColumnNames().size(); i++) {
            // Column names go into the list as they are, without quoting.
            sb.append(i > 0 ? "," : "").append(n).append("  ").append(getColumnNames().get(i)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // The rows follow BEGINDATA, so it must be the last line start writes.
        sb.append(n).append(")").append(n).append("BEGINDATA").append(n); //$NON-NLS-1$ //$NON-NLS-2$
        write(sb.toString());
    }

    public boolean isHeaderOptionSupported() {
        return false;
    }

    public boolean isTableNameSupported() {
        return true;
    }

    public boolean getPromptForTable() {
        return true;
    }
}
