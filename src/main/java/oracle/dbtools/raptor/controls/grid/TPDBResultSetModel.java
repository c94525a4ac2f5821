/*
 * A result-set grid model that treats its stored _sql as the SQL to run and reports every column
 * as unsortable. prepareStatement sends that SQL and the bind map through DBUtil's non-Oracle
 * preparation, then prepares the rewritten text on the connection and binds the values that step
 * returned.
 */
package oracle.dbtools.raptor.controls.grid;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.PrepareResult;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

@SuppressWarnings("serial")
public class TPDBResultSetModel extends ResultSetTableModel {

	@Override
	public String getModifiedSql(){
		return _sql;
	}
    
    
    @Override
    protected PreparedStatement prepareStatement() throws SQLException,DBException {
    	Connection conn = getConnection();
    	String sql = getModifiedSql();
        PreparedStatement ps = null;
        // With no connection or empty SQL, no statement is built and null is returned.
        if(conn!=null && ModelUtil.hasLength(sql)){
            PrepareResult prepareNonOracleSql=null;

            if(sql.contains("{:")) {
            	prepareNonOracleSql = DBUtil.getInstance(conn).prepareNonOracleSql(sql,getBindMap());
            } else {
            	prepareNonOracleSql = DBUtil.getInstance(getConnection()).prepareNonOracleSql(sql,getBindMap());
            }
            
            // The prepared SQL text and its bind list both come from the preparation result, so
            // binding must follow prepareStatement on that same rewritten text.
            sql=prepareNonOracleSql.getSQL();
            ps = getConnection().prepareStatement(sql);
            DBUtil.bind(ps, prepareNonOracleSql.getBinds());
        }
        return ps;
    }

	@Override
	public boolean isColumnSortable(int column_index) {
		return false;
	}

	public boolean isSortable() {
		return false;
	}
}
