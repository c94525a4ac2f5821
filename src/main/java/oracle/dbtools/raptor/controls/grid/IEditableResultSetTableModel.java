package oracle.dbtools.raptor.controls.grid;

import java.sql.SQLException;

/**
 * A result set model whose rows can be added, flagged for deletion and then committed or
 * discarded.
 */
public interface IEditableResultSetTableModel extends IResultSetTableModel {

	boolean isColumnEditable(String colName);
	
	boolean addRow(int offset);
	
	/**
	 * Delete the current row
	 * This simply flags the row for later deletion and is visually indicated similarly to a changed row -- at which time it can be rolled back or committed to the database
	 */
	boolean deleteRow();
	
	/**
	 * Discard all changes and reset the original data.
	 */
	void discardChanges();
	
	/**
	 * Undoes pending changes; the return value reports whether it succeeded.
	 */
	boolean rollbackChanges();

	/**
	 * Commit all changes to the database
	 */
	void commit() throws SQLException;
	
	/**
	 * Check whether the model has changed
	 */
	boolean hasChanged();

	/**
	 * Check whether the table in the database has changed
	 */
	boolean hasDbTableChanged();

}
