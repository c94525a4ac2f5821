package oracle.dbtools.raptor.compiler;

/**
 * One message from compiling a PL/SQL unit: where it is (line and column of the source) and
 * whether it is an error or a warning.
 */
public class PlSqlErrorInfo {
    private final int m_line;
    private final int m_column;
    private final String m_message;
    private final boolean m_warning;

    /**
     * A message built with three arguments is always an error, never a warning.
     */
    public PlSqlErrorInfo(int line, int column, String message) {
        this(line, column, message, false);
    }

    public PlSqlErrorInfo(int line, int column, String message, boolean warning) {
        // All four fields are fixed here and have no setters.
        m_line = line;
        m_column = column;
        m_message = message;
        m_warning = warning;
    }

    public int getLineNumber() {
        return m_line;
    }

    public int getColumn() {
        return m_column;
    }

    public String getErrorMessage() {
        return m_message;
    }

    public boolean isWarning() {
        return m_warning;
    }
}
