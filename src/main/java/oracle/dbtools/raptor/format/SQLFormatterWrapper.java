/*
 * Runs one query over the connection named at construction and streams its rows to the formatter
 * set on this wrapper, which print uses and so needs in place first. print looks the connection
 * up, binds the parameters and runs the query, then reads the metadata to choose the columns. It
 * records their names, sizes and types and drives the formatter through start, startRow,
 * printColumn, endRow and end, finally closing the statement. m_types is filled only by print and
 * is read back through getDataType.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * Feeds a format the rows of a query run over a named connection; LOB columns only to a format that
 * allows them.
 */
public class SQLFormatterWrapper extends ResultsFormatterWrapper {
    private final String m_connName;
    private final String m_sql;
    private final List<?> m_bindList;
    private final Map<?, ?> m_bindMap;
    /**
     * Kept in a field so that close can release the statement that print opened.
     */
    private PreparedStatement m_stmt;
    /**
     * SQL types of the kept columns, indexed by view position; empty until print runs, so
     * getDataType answers 0 before then.
     */
    private int[] m_types = new int[0];

    public SQLFormatterWrapper(String connName, String sql) {
        this(connName, sql, null, null);
    }

    /** A query with binds: the list by position, or else the map by name. */
    public SQLFormatterWrapper(String connName, String sql, List<?> bindList, Map<?, ?> bindMap) {
        m_connName = connName;
        m_sql = sql;
        m_bindList = bindList;
        m_bindMap = bindMap;
    }

    public Connection getConnection() {
        try {
            // A DBException becomes null, which print reports as an IOException naming the
            // connection.
            return Connections.getInstance().getConnection(m_connName);
        } catch (DBException e) {
            return null;
        }
    }

    public int getDataType(int col) {
        // col is the 0-based index over the kept columns, not the result set position.
        return col >= 0 && col < m_types.length ? m_types[col] : 0;
    }

    public String getSQL() {
        return m_sql;
    }

    public int print() throws IOException {
        try {
            // A null updater skips every cancellation check.
            return print(null);
        } catch (ExecutionException e) {
            throw new IOException(e);
        }
    }

    public int print(IRaptorTaskProgressUpdater progressUpdater) throws IOException, ExecutionException {
        Connection conn = getConnection();
        if (conn == null) {
            throw new IOException("No connection " + m_connName); //$NON-NLS-1$
        }
        int rows = 0;
        try {
            m_stmt = conn.prepareStatement(m_sql);
            // A non-empty list wins over the map; an empty list falls through to the map, and with
            // neither the query runs unbound.
            if (m_bindList != null && m_bindList.size() > 0) {
                DBUtil.bind(m_stmt, m_bindList);
            } else if (m_bindMap != null && m_bindMap.size() > 0) {
                DBUtil.bind(m_sql, m_stmt, m_bindMap);
            }
            ResultSet rs = m_stmt.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            // LOB columns are left out of the formats that do not take them
            List<Integer> columns = new ArrayList<Integer>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                int type = md.getColumnType(i);
                // For ID NUMBER, DOC CLOB, NAME VARCHAR2 and a formatter without LOB support,
                // columns becomes [1, 3].
                if (m_formatter.allowsLobs() || (type != Types.BLOB && type != Types.CLOB && type != Types.NCLOB)) {
                    columns.add(i);
                }
            }
            int cols = columns.size();
            List<String> names = new ArrayList<String>(cols);
            int[] sizes = new int[cols];
            m_types = new int[cols];
            for (int i = 0; i < cols; i++) {
                int col = columns.get(i);
                names.add(md.getColumnName(col));
                // A width never below the name's length: display size 2 with name STATUS gives 6.
                sizes[i] = Math.max(md.getColumnDisplaySize(col), names.get(i).length());
                m_types[i] = md.getColumnType(col);
                // Date and time columns get a fixed width of 25, whatever their display size.
                if (m_types[i] == Types.DATE || m_types[i] == Types.TIMESTAMP || m_types[i] == Types.TIME) {
                    sizes[i] = 25;
                }
            }
            setColumnNames(names);
            setColumnSizes(sizes);
            m_formatter.start();
            // The interrupt flag is checked before each row; end is still written after an
            // interrupt, and rows counts only rows written.
            while (!isInterrupted() && rs.next()) {
                checkCanProceed(progressUpdater);
                m_formatter.startRow();
                for (int i = 0; i < cols; i++) {
                    // Passes the view index and the 0-based result set index: in the example
                    // above, NAME goes as view 1, model 2.
                    m_formatter.printColumn(rs.getObject(columns.get(i)), i, columns.get(i) - 1);
                }
                m_formatter.endRow();
                rows++;
            }
            m_formatter.end();
        } catch (SQLException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            // Closing the statement also closes its result set under JDBC, on success and on
            // failure alike.
            close();
        }
        return rows;
    }

    /** Stops the export once the task was cancelled. */
    private static void checkCanProceed(IRaptorTaskProgressUpdater updater) throws ExecutionException {
        if (updater == null) {
            return;
        }
        try {
            updater.checkCanProceed();
        } catch (Exception e) {
            // A cancellation leaves print without calling the formatter's end.
            throw e instanceof ExecutionException ? (ExecutionException) e : new ExecutionException(e);
        }
    }

    public void close() {
        try {
            if (m_stmt != null) {
                m_stmt.close();
            }
        } catch (SQLException e) {
            // already closed
        }
        // Cleared so a second close does nothing.
        m_stmt = null;
    }
}
