package oracle.dbtools.raptor.controls.grid;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.query.Query;

/**
 * A grid model backed by a SQL query with optional positional or named binds, per-column filters
 * and column SQL types.
 */
public interface IResultSetTableModel extends IRaptorGridModel {

	public Query getQuery();

	/**
	 * Positional binds; the prepareStatement methods shown use these in preference to the bind map
	 * when both are set.
	 */
	public List<?> getBindList();

	public void setBindList(List<?> bindList);
	
	/**
	 * Named binds, keyed by bind name; they are used only when the bind list is null or empty.
	 */
	public Map<String,?> getBindMap();

	public void setBindMap(Map<String,?> bindMap);
	
	public String getConnectionName();
	
	/**
	 * Get the resultset used by the model
	 * 
	 * For internal use only
	 * 
	 * @throws SQLException
	 */
	public GridResultSet getResultSet() throws SQLException;
	
    /**
     * Return the model querys metadata
     * @throws SQLException
     */
    public ResultSetMetaData getResultSetMetaData() throws SQLException;

    /**
     * Get the raw SQL text
     */
	public String getSql();

	/**
	 * Get the modified SQL text
	 */
	public String getModifiedSql();
		
	/**
	 * Get the column SQL type -- {@link java.sql.Types}
	 * @param columnIndex
	 */
	public int getColumnSqlType(int columnIndex);
	
	/**
	 * Get all column SQL type -- {@link java.sql.Types}
	 */
	public int[] getColumnSqlTypes();

	/**
	 * Check for new grid case. For example: should we try to disambiguate default query
	 */
	public boolean isNewGrid();
	
	/**
	 * Add filter to this model
	 * @param filter
	 */
	public void addFilter(RaptorGridFilter filter);

	/**
	 * Remove filter from this model
	 * @param filter
	 */
	public void removeFilter(RaptorGridFilter filter);

	/**
	 * Remove filter based on column index
	 * @param col
	 */
	public void removeFilter(int col);

	/**
	 * Get filter for the given column index
	 * @param col
	 */
	public RaptorGridFilter getFilter(int col);
	
	/**
	 * Get all the filters (there will be one for each column in the grid)
	 */
	public List<RaptorGridFilter> getAllFilters();

    /**
     * Clears all filters on the model and removes filters from the UI
     */
    public void removeAllFilters();

}
