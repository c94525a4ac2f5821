/*
 * Builds temporary tablespace group DDL from inline SQL instead of the XML query files. Script and
 * copy requests reuse the DDL path, so no banner is prepended, and neither the fallback generator
 * nor owner stripping applies. The empty query file and key matter only for inherited paths that
 * still look queries up, such as grants and object lists.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

public class OracleTempTabGroupDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Temporary Tablespace Group", object.getObjectName());
	}

	@Override
	protected String getQueryFile() {
		return "";
	}

	@Override
	protected String getQueryKey(String guid) {
		return "";
	}
	
	@Override
	protected String doGetDDLScript(DBObject object) {
		return doGetDDL(object);
	}
	
	@Override
	protected String doGetDDL(DBObject object) {
		// Yields one ALTER TABLESPACE … TABLESPACE GROUP statement per member of the group. It
		// adds ALTER DATABASE DEFAULT TEMPORARY TABLESPACE when the DEFAULT_TEMP_TABLESPACE
		// property equals the name. One bind serves all three uses of :OBJECT_NAME.
		String sql = 
		"select 'ALTER TABLESPACE '||tablespace_name||' TABLESPACE GROUP '||:OBJECT_NAME||';' as SQLSTRING from dba_tablespace_groups where group_name = :OBJECT_NAME "+ 
		" union all "+
		" select 'ALTER DATABASE DEFAULT TEMPORARY TABLESPACE '||property_value||';' as sql_string "+
			" from database_properties   "+   
		  "where property_name = 'DEFAULT_TEMP_TABLESPACE'  "+
		    "and property_value = :OBJECT_NAME ";

	    StringBuilder sb = new StringBuilder();
	    Connection  c = object.getConnection();
	    ResultSetWrapper rs = null;
	    HashMap<String, String> binds = new HashMap<String, String>();
	    if(Connections.getInstance().lock(c)){
			try {
			  DBUtil dbutil = DBUtil.getInstance(c);
			  dbutil.setRaiseError(false); // we prefer null as answer (default behavior) show we may fail
			  binds.put("OBJECT_NAME", object.getObjectName());
			  rs  = dbutil.executeOracleQuery(sql, binds);
			  if(rs!=null){
				ResultSet rset = rs.getResultSet();
				while(rset.next()){
					// Rows are joined with no terminator, each ending only in its own semicolon.
					// Members T1 and T2 of group G give "ALTER TABLESPACE T1 TABLESPACE GROUP
					// G;ALTER TABLESPACE T2 TABLESPACE GROUP G;".
					sb.append(rset.getString(1));		
				}
			  }
			} catch (SQLException e) {
				// The SQL error is logged, and whatever rows were read before it are returned.
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			} finally {
				if (rs != null) {
					rs.close();
				}
				Connections.getInstance().unlock(c);
			}


	    }
		return sb.toString();
	}



}
