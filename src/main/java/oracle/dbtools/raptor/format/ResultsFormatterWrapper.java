package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;

/**
 * The rows an export format writes: a provider walks its source and hands each value to the
 * formatter (m_formatter). It also gives the column names, sizes and SQL types.
 */
public abstract class ResultsFormatterWrapper {
    protected ResultsFormatter m_formatter;
    private List<String> m_columnNames = new ArrayList<String>();
    private int[] m_columnSizes = new int[0];
    /**
     * Volatile so that interrupt() called from another thread is seen by the row loop. Nothing
     * here clears it.
     */
    private volatile boolean m_interrupted;

    public void setFormatter(ResultsFormatter formatter) {
        m_formatter = formatter;
    }

    public ResultsFormatter getFormatter() {
        return m_formatter;
    }

    public void setColumnNames(List<String> names) {
        // A null list becomes an empty one, so getColumnNames never returns null.
        m_columnNames = names != null ? names : new ArrayList<String>();
    }

    public List<String> getColumnNames() {
        return m_columnNames;
    }

    public void setColumnSizes(int[] sizes) {
        // As with the names, a null array becomes an empty one.
        m_columnSizes = sizes != null ? sizes : new int[0];
    }

    public int[] getColumnSizes() {
        return m_columnSizes;
    }

    public void interrupt() {
        m_interrupted = true;
    }

    public boolean isInterrupted() {
        return m_interrupted;
    }

    /** The connection of the rows (for NLS formatting), or null. */
    public abstract Connection getConnection();

    /** The java.sql.Types code of a column; 0 when unknown. */
    public abstract int getDataType(int col);

    public abstract String getSQL();

    /** Hands every row to the formatter; returns the number of rows. */
    public abstract int print() throws IOException;

    /**
     * Progress updater may be null. An ExecutionException means the task was cancelled.
     */
    public abstract int print(IRaptorTaskProgressUpdater progressUpdater) throws IOException, ExecutionException;

    /** Releases what the provider holds. */
    public void close() {
    }
}
