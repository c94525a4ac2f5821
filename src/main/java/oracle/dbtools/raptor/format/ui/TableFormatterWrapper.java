/*
 * Feeds the contents of a Swing JTable to a results formatter. The constructor derives header
 * names and widths in view column order, using result-set metadata when the model, or the model
 * inside a TableSorter, is an IResultSetTableModel. Both print methods fetch all rows first, then
 * pass every cell to the formatter row by row through start, startRow, printColumn, endRow and
 * end. The remaining accessors reach the connection, SQL types and modified SQL through the same
 * base-model lookup.
 */
package oracle.dbtools.raptor.format.ui;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.export.Messages;
import oracle.dbtools.raptor.format.ResultsFormatterWrapper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.TableSorter;
import oracle.javatools.db.DBException;

public class TableFormatterWrapper extends ResultsFormatterWrapper {
    protected TableModel m_model;
    protected TableColumnModel m_cols;

    /**
     * Unwraps at most one TableSorter layer; returns null when what is left is not an
     * IResultSetTableModel.
     */
    protected static IResultSetTableModel getBaseModel(TableModel model) {
        if (model instanceof TableSorter)
            model = ((TableSorter) model).getTableModel();
        return (model instanceof IResultSetTableModel) ? (IResultSetTableModel) model : null;
    }

    public TableFormatterWrapper(JTable table) {
        m_model = table.getModel();
        m_cols = table.getColumnModel();
        IResultSetTableModel baseModel = getBaseModel(m_model);

        // Declared outside the loop, so if the display-size lookup throws, the previous column's
        // size (or 25 for the first) carries over.
        int size = 25;
        int cols = (m_cols != null) ? m_cols.getColumnCount() : 0;
        List<String> colNames = new ArrayList<String>(cols);
        int[] colSizes = new int[cols];
        for(int i = 0; i < cols; i++){
            int col = m_cols.getColumn(i).getModelIndex();
            String name;
            if(baseModel != null){
                name = baseModel.getColumnName(col);
                int dataType = baseModel.getColumnSqlType(col);

                try {
                    // JDBC metadata is 1-based, so model index col reads col + 1.
                    size = baseModel.getResultSetMetaData().getColumnDisplaySize(col + 1);
                }
                catch (SQLException ignore) {
                }
                // Date and time columns get a fixed width of 25. Others take the larger of display
                // size and header length, e.g. display size 10 with header "DESCRIPTION" (11
                // characters) gives 11.
                if (dataType == Types.TIMESTAMP || dataType == Types.TIME || dataType == Types.DATE) {
                    colSizes[i] = 25; // don't adjust timestamps
                } else {
                    colSizes[i] = Math.max(size, name.length()); // ensure headers will fit
                }
            }else{
                // A plain model has no metadata, so the width is just the header length.
                name = m_model.getColumnName(col);
                colSizes[i] = name.length();
            }
            colNames.add(name);
        }
        setColumnNames(colNames);
        setColumnSizes(colSizes);
    }

    public TableModel getModel() {
        return m_model;
    }

    public void interrupt() {
        // default impl doesn't implement interrupt
    }

    public Connection getConnection() {
        // Tests m_model itself, not the unwrapped base model, so a sorter-wrapped model returns
        // null, as does a failed connection lookup.
        if (m_model instanceof IResultSetTableModel) {
            String connName =  ((IResultSetTableModel) m_model).getConnectionName();
            try {
                return Connections.getInstance().getConnection(connName);
            }
            catch (DBException e) {
                return null;
            }
        }
        return null;
    }

    public int getDataType(int col) {
        // col arrives as a view index and is mapped to the model index; returns 0 when there is no
        // base model.
        col = m_cols.getColumn(col).getModelIndex();
        IResultSetTableModel baseModel = getBaseModel(m_model);
        return (baseModel != null) ? baseModel.getColumnSqlType(col) : 0;
    }

    public int print() throws IOException {
        try {
            // Fetching every row first makes getRowCount cover the whole result, not just the rows
            // fetched so far; a fetch failure surfaces as IOException.
            fetchAllRows(m_model);
        } catch (ExecutionException e) {
            throw new IOException(e);
        }

        IResultSetTableModel baseModel = getBaseModel(m_model);
        int rowsToProcess = m_model.getRowCount();
        m_formatter.start();
        // An interrupt stops the loop, but the method still returns the full row count, not the
        // rows written.
        for ( int row = 0; row < rowsToProcess && !isInterrupted(); row++ ) {
            m_formatter.log(Messages.getString("TableFormatterWrapper.0") + row);
            m_formatter.startRow();
            for ( int i = 0; i < m_cols.getColumnCount(); i++ ) {
                // Cells are read in view column order, matching the headers set by the
                // constructor.
                int col = m_cols.getColumn(i).getModelIndex();
                m_formatter.printColumn(m_model.getValueAt(row, col), i, col);
            }
            m_formatter.endRow();
        }
        m_formatter.end();
        return m_model.getRowCount();
    }

    private static void fetchAllRows(TableModel model) throws ExecutionException {
        IResultSetTableModel baseModel = getBaseModel(model);
        if (baseModel != null) {
            baseModel.fetchAllRows(false);
        }
    }

    public String getSQL() {
        IResultSetTableModel baseModel = getBaseModel(m_model);
        return (baseModel != null) ? baseModel.getModifiedSql() : null;
    }

    public int print(IRaptorTaskProgressUpdater progressUpdater) throws IOException, ExecutionException {
        // Checked before fetching, so a cancelled task does no fetch; a later ExecutionException
        // propagates without end() being called.
        progressUpdater.checkCanProceed();
        IResultSetTableModel baseModel = getBaseModel(m_model);
        fetchAllRows(m_model);
        int rowsToProcess = m_model.getRowCount();
        m_formatter.start();
        for (int row = 0; row < rowsToProcess; row++) {
            progressUpdater.checkCanProceed();
            m_formatter.log(Messages.getString("TableFormatterWrapper.1") + row);
            m_formatter.startRow();
            int cols = m_cols.getColumnCount();
            for (int i = 0; i < cols; i++) {
                if ((baseModel != null) && baseModel.isNewGrid()) {
                    m_formatter.printColumn(m_model.getValueAt(row, m_cols.getColumn(i).getModelIndex()), i, m_cols.getColumn(i).getModelIndex());
                } else {
                    m_formatter.printColumn(m_model.getValueAt(row, m_cols.getColumn(i).getModelIndex()), i, m_cols.getColumn(i).getModelIndex());
                }
            }
            m_formatter.endRow();
        }
        m_formatter.end();
        // Returns the model's row count, which equals the rows written unless checkCanProceed
        // threw.
        return m_model.getRowCount();
    }
}
