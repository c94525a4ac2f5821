/*
 * Oracle result set model that builds the query text, prepares and binds an Oracle statement, and
 * restricts header sorting on LOB, binary and object column types. getModifiedSql produces the
 * text, wrapping it in an ordering subquery when a sort or a persisted sort applies, and
 * prepareStatement executes that text. Sorting on the restricted types is allowed only when the
 * connection's type details permit it.
 */
package oracle.dbtools.raptor.controls.grid;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.parser.plsql.TabCol;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;

public class OracleRSTModel extends ResultSetTableModel {
   
  
	protected void init(String sql, String connectionName, List<?> bindList, Map<String,?> bindMap) {
		super.init(sql,  connectionName, bindList, bindMap);
	}
	

	/**
	 * Uses the same sort wrapping as OracleERSTM but without rewriting for integrity columns: a
	 * persisted sort applies only before the first open, and column names are disambiguated only
	 * when they repeat.
	 */
	public String getModifiedSql() {
		if (_sql == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(_rstmsql.getModifiedSql());

		String sortString = getSortString();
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
			if (hasDuplicateColumnNames())
				try {
					if(Connections.getInstance().isOracle(getConnectionName())) {
						TabCol tabcol = new TabCol(getConnectionName());
						ArrayList<TabCol.Column> cols = tabcol.fetchColumns(sb.toString());
						sb = new StringBuilder(tabcol.disambiguate(cols));
					} 
				} catch (Exception e){
					
				}
			sb.insert(0, "select * from (\n");
			sb.append("\n ) sub1 order by ");
			sb.append(sortString);
		}
		return RSTMSql.sanitizeSql(sb.toString());
	}

	protected PreparedStatement prepareStatement() throws SQLException,DBException {
		String sqlqry = this.getModifiedSql();
		OraclePreparedStatement ps = null;
		// Returns null when the SQL is empty or there is no connection; the cast requires the
		// Oracle JDBC driver's statement class.
		if (ModelUtil.hasLength(sqlqry) && getConnection()!=null) {
			ps = (OraclePreparedStatement) getConnection().prepareStatement(
					sqlqry);
			ps.setEscapeProcessing(false);
			// A non-empty bind list takes precedence over the bind map.
			if (getBindList()!=null && getBindList().size() > 0) {
				DBUtil.bind(ps, (List<?>) getBindList());
			} else if ( getBindMap()!=null && getBindMap().size() > 0) {
				DBUtil.bind(sqlqry, ps, getBindMap());
			}
		}
		return ps;
	}
		
	/**
	 * Disabling the column header sort on unsupported column types such as CLOB
	 * Based on the #ConnectionTypeDetails.getTypeDetails  
	 * jdbc data type returned.
	 */
	public boolean isColumnSortable(int columnIndex) {
		// A column the base model already rejects stays unsortable.
		boolean isSortable = super.isColumnSortable(columnIndex);
		
		if(isSortable) {
			// Types listed below are sortable only if the connection's type details allow it, and
			// every other type is sortable. A DBException, a missing connection or missing type
			// details make the column unsortable.
			switch(getColumnSqlType(columnIndex)) {
				case OracleTypes.BFILE :
			    case -10 :
				case Types.BIT :
			    case Types.LONGVARBINARY :
			    case Types.VARBINARY :
			    case Types.BINARY :
			    case Types.LONGVARCHAR :
			    case Types.OTHER:
			    case Types.JAVA_OBJECT :
			    case Types.STRUCT :
			    case Types.ARRAY :
			    case Types.BLOB :
			    case Types.CLOB :
			    case Types.REF :
			    case OracleTypes.OPAQUE :
			    case 2008 :
			    case Types.NCLOB :
				    Connection conn=null;
				   	try{
					     conn=getConnection();
					} catch(DBException dbe){	return false;}
					if (conn == null) {
						return false;
					}
					ConnectionTypeDetails connTypeDetails = ConnectionTypeDetails.getTypeDetails(getConnectionName(), conn);
					if (connTypeDetails == null) {
						return false;
					}
					// Asks for the column type and returns true / false
				   	return connTypeDetails.isColumnTypeSortable(getColumnSqlType(columnIndex));
			    default :
			    	return true;
			}
		}
		return isSortable;
	}



	/**
	 * Reports the model as sortable with no conditions; per-column limits come from
	 * isColumnSortable.
	 */
	public boolean isSortable() {
		return true;
	}
}
