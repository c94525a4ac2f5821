package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.utils.DataTypesUtil;

/**
 * Base of the export formats. A data provider (ResultsFormatterWrapper) walks the rows and calls
 * start, startRow, printColumn, endRow and end; the format writes them to its writer. The header,
 * delimiter, enclosures and line terminator are set by the export that uses the format; a format
 * that writes a stream of its own (isStreamHandler) writes to the output stream set.
 */
public abstract class ResultsFormatter implements IResultFormatter {
    private static final Logger LOGGER = Logger.getLogger(ResultsFormatter.class.getName());
    protected Writer m_out;
    protected OutputStream m_stream;
    protected ResultsFormatterWrapper m_provider;
    protected String m_tableName = "EXPORT_TABLE"; //$NON-NLS-1$
    protected boolean m_header = true;
    protected String m_delimiter = ","; //$NON-NLS-1$
    protected String m_enclosureLeft = "\""; //$NON-NLS-1$
    protected String m_enclosureRight = "\""; //$NON-NLS-1$
    protected boolean m_enclosureRightDouble = true;
    protected String m_lineTerminator = System.getProperty("line.separator"); //$NON-NLS-1$
    protected int m_row;
    protected String m_dataName;
    protected String m_queryName;

    /**
     * Links both ways: the provider hands its rows to the formatter set last. Passing null does
     * not unlink the old provider.
     */
    public void setDataProvider(ResultsFormatterWrapper provider) {
        m_provider = provider;
        if (provider != null) {
            provider.setFormatter(this);
        }
    }

    public ResultsFormatterWrapper getDataProvider() {
        return m_provider;
    }

    public void setOutWriter(Writer out) {
        m_out = out;
    }

    public void setOutputStream(OutputStream out) {
        m_stream = out;
    }

    /** The name of the data in the file (a worksheet name), for formats that support one. */
    public void setDataName(String dataName) {
        m_dataName = dataName;
    }

    /** The name the query is saved under in the file, or null not to save it. */
    public void setQueryName(String queryName) {
        m_queryName = queryName;
    }

    public void setTableName(String tableName) {
        m_tableName = tableName;
    }

    public String getTableName() {
        return m_tableName;
    }

    public void setHeader(boolean header) {
        m_header = header;
    }

    public void setDelimiter(String delimiter) {
        // Null becomes "" so that string concatenation never writes "null" between columns.
        m_delimiter = delimiter != null ? delimiter : ""; //$NON-NLS-1$
    }

    public void setEnclosures(String left, String right, boolean rightDouble) {
        m_enclosureLeft = left != null ? left : ""; //$NON-NLS-1$
        // An empty or null right enclosure takes the left one, so left "'" and right "" enclose as
        // 'value'.
        m_enclosureRight = right != null && right.length() > 0 ? right : m_enclosureLeft;
        m_enclosureRightDouble = rightDouble;
    }

    public void setLineTerminator(String terminator) {
        m_lineTerminator = terminator;
    }

    /** Writes every row of the data provider to the writer; returns the number of rows. */
    public int print() throws IOException {
        // Needs a data provider set first. The writer is flushed but not closed; closing it is up
        // to the caller.
        int rows = m_provider.print();
        if (m_out != null) {
            m_out.flush();
        }
        return rows;
    }

    /**
     * Writes every row to the given writer, stopping when the task is cancelled; a failure is
     * logged and ends the output.
     */
    public int print(Writer out, IRaptorTaskProgressUpdater updater) {
        // A null writer keeps the one set before.
        if (out != null) {
            m_out = out;
        }
        try {
            // Without an updater the rows are read with no cancel checks.
            int rows = updater != null ? m_provider.print(updater) : m_provider.print();
            if (m_out != null) {
                m_out.flush();
            }
            return rows;
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
        } catch (ExecutionException e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        // Reached only after a failure or cancel: 0 is returned even when some rows were written
        // already.
        return 0;
    }

    /** Releases the data provider (its statement). */
    public void close() {
        if (m_provider != null) {
            m_provider.close();
        }
    }

    public void start() throws IOException {
        // Subclasses call super.start() first so the count restarts at 0 for each print.
        m_row = 0;
    }

    public void startRow() throws IOException {
        // Incremented before the row is written, so during a row m_row is its 1-based number.
        m_row++;
    }

    /**
     * @param value the value of the cell
     * @param viewIndex the place of the column in the output
     * @param modelIndex the column in the data provider
     */
    public abstract void printColumn(Object value, int viewIndex, int modelIndex) throws IOException;

    public void endRow() throws IOException {
    }

    public void end() throws IOException {
        if (m_out != null) {
            m_out.flush();
        }
    }

    public void log(String message) {
        LOGGER.finest(message);
    }

    /** True for formats that write to a stream of their own rather than to the writer given. */
    public boolean isStreamHandler() {
        return false;
    }

    public void closeStream() throws IOException {
    }

    public void flushStream() throws IOException {
    }

    protected void write(String text) throws IOException {
        // Needs m_out set; with no writer this throws NullPointerException.
        m_out.write(text);
    }

    protected List<String> getColumnNames() {
        return m_provider.getColumnNames();
    }

    /** The text of a value as the grid shows it (dates in the connection's NLS format). */
    protected String text(Object value) {
        // Null stays null so a format can tell a null cell from an empty string.
        if (value == null) {
            return null;
        }
        // Without a provider the value is turned to text with no connection.
        Connection conn = m_provider != null ? m_provider.getConnection() : null;
        return DataTypesUtil.stringValue(value, conn);
    }

    /** The value between the enclosures, with right enclosures inside it doubled when asked. */
    protected String enclose(String value) {
        // Null becomes an empty cell, not the text "null".
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        // An empty left enclosure turns enclosing off entirely, doubling included, whatever the
        // right enclosure is.
        if (m_enclosureLeft.length() == 0) {
            return value;
        }
        // Only the right enclosure is doubled: with " on both sides, He said "hi" becomes "He said
        // ""hi""".
        String v = m_enclosureRightDouble ? value.replace(m_enclosureRight, m_enclosureRight + m_enclosureRight) : value;
        return m_enclosureLeft + v + m_enclosureRight;
    }

    public boolean allowsLobs() {
        return false;
    }

    public boolean getPromptForTable() {
        return false;
    }

    public boolean isTextEditorReadable() {
        return true;
    }

    public boolean isStandardEncodings() {
        return true;
    }

    public String[] getEncodings() {
        // Canonical charset names, in the sorted order of Charset.availableCharsets().
        return Charset.availableCharsets().keySet().toArray(new String[0]);
    }

    protected String key(String option) {
        // For example, type "xml" and option "HEADER" give EXPORT_XML_HEADER; getType must not
        // return null.
        return "EXPORT_" + getType().toUpperCase() + "_" + option; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public boolean isHeaderOptionSupported() {
        return false;
    }

    public String getHeaderConfigKey() {
        return key("HEADER"); //$NON-NLS-1$
    }

    public boolean isDelimiterSupported() {
        return false;
    }

    public boolean isDelimiterConfigurable() {
        return false;
    }

    public String getDefaultDelimiter() {
        return ","; //$NON-NLS-1$
    }

    public String getDelimiterConfigKey() {
        return key("DELIMITER"); //$NON-NLS-1$
    }

    public boolean isEnclosuresSupported() {
        return false;
    }

    public boolean isEnclosureRightDoubleConfigurable() {
        // By default the doubling option is offered only by formats that support enclosures.
        return isEnclosuresSupported();
    }

    public String getEnclosuresConfigKey() {
        return key("ENCLOSURES"); //$NON-NLS-1$
    }

    public String getEnclosureLeftConfigKey() {
        return key("ENCLOSURE_LEFT"); //$NON-NLS-1$
    }

    public String getEnclosureRightConfigKey() {
        return key("ENCLOSURE_RIGHT"); //$NON-NLS-1$
    }

    public String getEnclosureRightDoubleConfigKey() {
        return key("ENCLOSURE_RIGHT_DOUBLE"); //$NON-NLS-1$
    }

    public boolean isLineTerminatorSupported() {
        return false;
    }

    public String getLineTerminatorConfigKey() {
        return key("LINE_TERMINATOR"); //$NON-NLS-1$
    }

    public boolean isTableNameSupported() {
        return false;
    }

    public boolean isSeparateDataFileSupported() {
        return false;
    }

    public String getSeparateDataFileConfigKey() {
        return key("SEPARATE_DATA_FILE"); //$NON-NLS-1$
    }

    public boolean isDataNameSupported() {
        return false;
    }

    public String getDataNameConfigKey() {
        return key("DATA_NAME"); //$NON-NLS-1$
    }

    public boolean isQuerySupported() {
        return false;
    }

    public String getQueryConfigKey() {
        return key("QUERY"); //$NON-NLS-1$
    }

    public String getQueryNameConfigKey() {
        return key("QUERY_NAME"); //$NON-NLS-1$
    }

    public boolean isColumnListFilterable() {
        return true;
    }
}
