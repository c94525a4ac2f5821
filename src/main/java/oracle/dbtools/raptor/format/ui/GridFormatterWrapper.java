/*
 * Writes a data grid's rows to the formatter by walking the grid's GridResultSet cursor rather
 * than reading the table model. The superclass constructor sets the column names and widths first;
 * this constructor then takes the result set and metadata from the ResultSetTableModel. print
 * steps through the cursor with columns in view order and returns the cursor's last row number.
 * close releases the result set through done() and is separate from print.
 */
package oracle.dbtools.raptor.format.ui;

import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.controls.grid.GridResultSet;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;

/**
 * Wrapper for the Data Grid
 */
public final class GridFormatterWrapper extends TableFormatterWrapper{
    /**
     * m_model below hides the superclass field of the same name; within this class it is the cast
     * ResultSetTableModel.
     */
    private GridResultSet m_rs;
    private ResultSetTableModel m_model;
    private ResultSetMetaData m_meta;
    public GridFormatterWrapper(JTable table) throws SQLException {
    	super(table);
        
        // The grid's model must be a ResultSetTableModel itself, not a sorter around one, or the
        // cast fails.
        m_model = (ResultSetTableModel)table.getModel();
        m_rs = m_model.getResultSet();
        m_meta = m_model.getResultSetMetaData();
    }

    @Override
    public int print() throws IOException {
        int rows = 0;
        try {
			// Without an updater, cancellation is detected through isInterrupted instead of
			// checkCanProceed.
			rows = print(null);
		} catch (ExecutionException e) {}
        return rows;
      
    }
    
    @Override
    public int print(IRaptorTaskProgressUpdater progressUpdater) throws IOException, ExecutionException {
        int rows = 0;
        m_formatter.start();
        try {
            while ( (m_rs != null) && m_rs.next() ) {
                // With an updater, checkCanProceed throws ExecutionException to stop, which the
                // catch below absorbs; otherwise an interrupt breaks the loop.
                if(progressUpdater != null) {
                 progressUpdater.checkCanProceed();
                } else {
                    if ( isInterrupted() ) {
                      break;
                    }
                }
                m_formatter.startRow();
                for ( int i = 0; i < m_cols.getColumnCount(); i++ ) {
                    // Columns go in view order, as the headers do; JDBC columns are 1-based, so
                    // model index col reads col + 1.
                    int col = m_cols.getColumn(i).getModelIndex();
                    m_formatter.printColumn(m_rs.getObject(col + 1), i, col);
                }
                m_formatter.endRow();
                // Takes the cursor's row number rather than counting, e.g. after the third row
                // getRow() gives 3, so the result follows the cursor's own numbering.
                rows = m_rs.getRow();
                
            }
        } catch (ExecutionException ee) {
            // don't continue exporting after task failure
            try {
                if (m_rs != null) {
                }
            } catch (Exception e) {
                //Log cleanup error
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        } catch (SQLException se){
        	//Log and continue
        	Logger.getLogger(this.getClass().getName()).log(Level.WARNING, se.getStackTrace()[0].toString(), se);
        } catch (IOException e){
        	//Log and continue
        	Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
        // Every exception from the loop is caught above, so end() always runs and the formatter
        // closes output with the rows written so far.
        m_formatter.end();
        return rows;
    }
    
    
    /**
     * Errors from done() are ignored; callers must call this after printing to release the cursor.
     */
    public void close() {
        if (m_rs != null) {
            try {
                m_rs.done();
            } catch (Exception e) {}
        }
    }
    
}
