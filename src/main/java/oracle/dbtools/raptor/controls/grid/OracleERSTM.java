/*
 * Oracle editable result set model that decides, just before the result set opens, whether to add
 * row-id and SCN integrity columns. The decision weighs the database version, whether the object
 * is an external table or a non-insertable view, whether any column is updatable, and a flag in
 * the bind map. The list of updatable columns is read once from all_updatable_columns and cached.
 * The query text is then rewritten to carry the integrity columns, wrapped in an ordering subquery
 * when a sort applies, and prepared with either positional or named binds.
 */
package oracle.dbtools.raptor.controls.grid;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.parser.plsql.TabCol;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;

public class OracleERSTM extends EditableResultSetTableModel {

	/**
	 * Lists every external table as OWNER and TABLE_NAME; isExternalTable compares these rows
	 * against this model's own schema and table name.
	 */
	public final String EXTERNAL_TABLE_SQL="SELECT OWNER,TABLE_NAME FROM all_external_tables";
	protected boolean _isExternalTable=false;
	/**
	 * Bound by name, either from the object dictionary or from an OBJECT_NAME/OBJECT_OWNER map;
	 * only columns marked updatable are returned.
	 */
	protected static final String EDITABLE_COLS_SQL = "select column_name from  all_updatable_columns A where TABLE_NAME = :OBJECT_NAME and owner = :OBJECT_OWNER and A.updatable = 'YES'";
	// internally false if object is a view which is not insertable
	private boolean _isEditableView=true;
	/**
	 * Bind-map key whose presence alone turns off both integrity columns in openResultSet; its
	 * value is never read.
	 */
	public static final String NO_DATA_INTEGRITY_COLS = "NO_DATA_INTEGRITY_COLS";	
	
	
	
	/**
	 * Quotes are stripped, so "APP"."ORDERS" is compared as APP.ORDERS, but case is not folded. A
	 * failing query leaves the list empty, and the result is then false.
	 */
	protected boolean isExternalTable() {

		String fullSchemaTableName=(_schemaName + "." + _tablename).replaceAll("\"", "");
		List<String> externalTabNames=new ArrayList<String>();

		ResultSetWrapper rsw = null;
		try {
			// The lock is released in finally, so an exception during the query still unlocks the
			// connection.
			Connections.getInstance().lock(getConnectionName());
			rsw = DBUtil.getInstance(getConnectionName()).executeQuery(EXTERNAL_TABLE_SQL,(Map<String, Object>) null);
			if (rsw != null) {
				ResultSet rs = rsw.getResultSet();
				while (rs.next()) {
					externalTabNames.add(rs.getString(1) + "." + rs.getString(2));
				}
			}
		} catch (SQLException e) {

		} finally {
			if (rsw != null) {
				rsw.close();
				rsw = null;
			}
			Connections.getInstance().unlock(getConnectionName());
		}

		if (externalTabNames.contains(fullSchemaTableName)) {
			return true;	
		} else {
			return false;
		}	
	}

	@Override
	/**
	 * overide mainly to avoid using unsupported features for 8i 
	 */
	protected ResultSet openResultSet() throws SQLException,DBException {

		// The table name is resolved first because the external-table check depends on it; that
		// check runs only for databases newer than 8.0.
		fecthTableName();
		if(new Version("8.0").compareTo(DBUtil.getDbVersion(getConnection())) < 0) {
			_isExternalTable= isExternalTable();
		}
		Connection conn = null;
		try {
		  conn = getConnection();
		} catch (DBException e) {
		  // ignore exception
		}
		// Without a connection the integrity flags keep their current values, and only the
		// bind-map rule below can change them.
		if (conn == null) {
		  // skip if no connection
		} else {
  		// Integrity columns are considered only when there is no query object; when there is one,
  		// both columns are turned off.
  		if (_queryObj == null) {
  			DBUtil util = DBUtil.getInstance(conn);
  			Version compatibility = DBUtil.getDbVersion(conn);
  			final Version _10_2 = new Version("10.2");
  	
  			// Starts from the SCN preference, and the rules below can only narrow it.
  			_addRowScnColumn = Preference_USE_SCN;
  	
  			// && binds tighter than ||, so both columns are dropped for an external table on a
  			// pre-10.2 database, or for any object that has no updatable columns.
  			if (_isExternalTable && _10_2.compareTo(compatibility) > 0
  					|| getEditableColumnNames().size() == 0) {
  				_addRowIdColumn = false;
  				_addRowScnColumn = false;
  			}
  	
  			// The SCN column is kept only from 10.2 upward: a 10.1 database compares below 10.2
  			// and drops it.
  			if (_10_2.compareTo(compatibility) > 0) {
  				_addRowScnColumn = false;
  			}
  			// prevent updates if object is a view and is not insertable
  			if (_dbObject!=null && _dbObject.getObjectType().equals("VIEW")) {
  				// Views never get the SCN column, whether or not they are insertable.
  				_addRowScnColumn=false;
  
  				util.setRaiseError(false);
  				// The view name and owner are bound from the object dictionary. No row with
  				// insertable = YES means the view is treated as not editable.
  				String isEditableQuery = 
  						"select table_name from all_updatable_columns where table_name = :OBJECT_NAME"
  						+ " and owner = :OBJECT_OWNER and insertable = 'YES'";
  				Object res = util.executeOracleReturnOneCol(isEditableQuery,
  						getDBObject().getDictionary());
  				// A null result means no insertable column was found, so the view is marked not
  				// editable.
  				if (res == null) {
  					_isEditableView = false;
  				}
  				// A non-insertable view also loses its row-id column, and isEditable will then
  				// report false.
  				if (!_isEditableView) {
  					_addRowIdColumn = false;
  				}
  			}
  		}else{
  			_addRowIdColumn = false;
  	    _addRowScnColumn = false;
  		}
		}
		// Applied after all the other rules so the bind-map key overrides them, even when there is
		// no connection.
		if (_bindMap!=null) {
			if (_bindMap.containsKey(NO_DATA_INTEGRITY_COLS)) {
				_addRowIdColumn = false;
		    _addRowScnColumn = false;
			}
		} 
		// The opened set is kept in _rs; getModifiedSql applies a persisted sort only while _rs is
		// still null.
		_rs = super.openResultSet();
		return _rs;
	}
	

	
	@Override
	public boolean isCellEditorEditable (int rowIndex, int columnIndex) {		
		// External tables are read-only, whatever the column rules say.
		if(_isExternalTable) {			
			return false;
		} else {
		return super.isCellEditorEditable(rowIndex, columnIndex);
		}
	}

	/** get a list of editable columns */
	public List<String> getEditableColumnNames() {
		// Computed once and then cached. A failed lookup caches an empty list, which isEditable
		// treats as not editable.
		if (_editableColNames == null) {
			final ArrayList<String> editableColNames = new ArrayList<String>();
			try {
				final Connection conn = getConnection();				
				Connections.getInstance().executeWithLock(conn, new Callable<Void>() {
					public Void call() throws Exception {
						ResultSetWrapper rsw = null; 
						try {
							// Prefers the resolved object's dictionary binds; otherwise it binds
							// upper-cased names, so emp and hr become EMP and HR. With neither, no
							// query runs and the list stays empty.
							if(_dbObject!=null) {
								rsw = DBUtil.getInstance(conn).executeQuery(EDITABLE_COLS_SQL,
									getDBObject().getDictionary());
							} else if (_tablename!=null && _schemaName!=null) {
								Map<String, Object> params =new HashMap<String,Object>();
								String tabname=_tablename.toUpperCase();
								String owner=_schemaName.toUpperCase();
								params.put("OBJECT_NAME", tabname);
								params.put("OBJECT_OWNER", owner);
								rsw = DBUtil.getInstance(conn).executeQuery(EDITABLE_COLS_SQL, params);
							}
							if (rsw != null) {
								ResultSet rs = rsw.getResultSet();
								while (rs.next()) {
									editableColNames.add(rs.getString(1));
								}
							}
						} catch (SQLException e1) {							
							Logger.getLogger(getClass().getName()).log(Level.SEVERE,
									e1.getStackTrace()[0].toString(),e1);							
						} finally {
							if (rsw != null) {
								rsw.close();
								rsw = null;
							}
						}						
						return null;

					}

				});

			} catch (Exception e) {
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,
						e.getStackTrace()[0].toString(),e);	
			}			
			_editableColNames = editableColNames;
		}
		return _editableColNames;
	
	}

	/**
	 * The checks run in this order: Oracle connection, not an external table, view insertable, at
	 * least one updatable column; the first one that fails returns false. Before openResultSet
	 * runs, a view still counts as insertable.
	 */
	@Override
	public boolean isEditable() {
		// only oracle DB
		if(!isOracle()) {
			return false;
		}
		
		// no edits to external tables
		if (_isExternalTable) {
			return false;
		} 
		// no view unless editable
		if (_dbObject!=null) {
			if (_dbObject.getObjectType().equals("VIEW")) {
				if (!_isEditableView) {
					return false;
				}
			}
		}
		// no edits table without editable columns
		if (getEditableColumnNames() == null || getEditableColumnNames().size() == 0) {
			return false;
		} else {
			return true;
		}

	}
	
	@Override
	public void closeModel() {
		// openResultSet only ever clears this flag, so it is reset here so that a reused model
		// checks the view again.
		_isEditableView = true;
		super.closeModel();
	}
	
	@Override
	public String getModifiedSql() {
		return getModifiedSql( false);
	}
	

	/**
	 * With disambiguate set and nothing cached yet, TabCol rewrites the query to include the
	 * integrity column names and the result is stored in _expandedSql for later calls. Any failure
	 * falls back to the plain modified SQL.
	 */
	public String getModifiedSql(boolean disambiguate) {
		if (_sql == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
 
		if (disambiguate && _expandedSql == null) {
			try {
				if(Connections.getInstance().isOracle(getConnectionName())) {
					TabCol tabcol = new TabCol(getConnectionName());
					_rstmsql.setTableName(_tablename);
					String colNames[] = null;
					// Entry 0 of DATA_INTEGRITY_COLS is the row-id column and entry 1 the SCN
					// column; with neither flag set there is no rewrite and nothing is cached.
					if (_addRowIdColumn && _addRowScnColumn) {
						colNames = new String[] {
								DATA_INTEGRITY_COLS.get(0),
								DATA_INTEGRITY_COLS.get(1) };
					} else if (_addRowIdColumn) {
						colNames = new String[] { DATA_INTEGRITY_COLS.get(0) };
					} else if (_addRowScnColumn) {
						colNames = new String[] { DATA_INTEGRITY_COLS.get(1) };
					}
					if (colNames != null) {
						ArrayList<TabCol.Column> cols = tabcol.fetchColumns(
								_rstmsql.getModifiedSql(), false);
						sb = new StringBuilder(tabcol.disambiguate(cols,
								colNames));
						_expandedSql = sb.toString();
					} else {
						sb.append(_rstmsql.getModifiedSql());
					}
				}
			} catch (Exception e) {
			 sb.append(_rstmsql.getModifiedSql());
			}
		} else {
			if (_expandedSql != null) {
				sb.append(_rstmsql.getModifiedSql(_expandedSql));
			} else {
				sb.append(_rstmsql.getModifiedSql());
			}	
		}

		String sortString = getSortString();
		// A persisted sort is used only when no sort is set and no result set has been opened yet,
		// and then only its first stored clause.
		if (_autoApplyPersistedSort && sortString == null && _rs == null) {
			RaptorGridPersistedSettings settings = RaptorGridPersistedSettings.loadPersistedSettings(getModelUniqueName());
			ArrayList<String> persistedSort = null;
			if (settings != null)
				persistedSort = settings.getSortClauses();
			if (persistedSort != null && persistedSort.size() > 0) {
				String singleSort = persistedSort.get(0);
				if (singleSort != null && !singleSort.equals(""))
					sortString = singleSort;
			}
		}
		if (sortString != null && sortString.trim().length() > 0) {
			// Only when column names repeat is the query rewritten with distinct names before
			// wrapping, so the outer select * sees distinct columns.
			if (hasDuplicateColumnNames())
			try {
				if(Connections.getInstance().isOracle(getConnectionName())) {
					TabCol tabcol = new TabCol(getConnectionName());
					ArrayList<TabCol.Column> cols = tabcol.fetchColumns(sb.toString());
					sb = new StringBuilder(tabcol.disambiguate(cols));
				}
			} catch (Exception e){
				
			}
			// Example: SELECT a FROM t sorted by "a DESC" becomes select * from ( SELECT a FROM t
			// ) sub1 order by a DESC, with line breaks around the inner query.
			sb.insert(0, "select * from (\n");
			sb.append("\n ) sub1 order by ");
			sb.append(sortString);
		}
		return RSTMSql.sanitizeSql(sb.toString());
	}
	
	protected PreparedStatement prepareStatement()  throws SQLException,DBException{
		// Uses the disambiguated form so any integrity columns are part of the prepared query.
		String sqlqry= getModifiedSql(true);
  	PreparedStatement ps=null;
		// Empty SQL yields a null statement.
		if(ModelUtil.hasLength(sqlqry)) {
			ps=getConnection().prepareStatement(sqlqry);
				// Escape processing is off, so JDBC escape syntax in the text reaches the database
				// unchanged.
				ps.setEscapeProcessing(false);
				// A non-empty positional bind list takes precedence over the named bind map.
				if (getBindList()!=null && getBindList().size() > 0) {
					DBUtil.bind(ps,getBindList());
				} else if ( getBindMap()!=null && getBindMap().size() > 0) {
					DBUtil.bind(sqlqry, ps, getBindMap());
				}
		}
		return ps;
	}

}
