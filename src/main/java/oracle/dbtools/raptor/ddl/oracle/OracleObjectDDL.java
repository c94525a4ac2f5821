/*
 * Generates DDL text for Oracle objects. Each DDL entry point sets up the connection. It then maps
 * a logical key to a query from an XML file and runs that query with OWNER and NAME binds while
 * holding the connection lock. The first column of every row is appended as one line. Subclasses
 * choose the query file, the key mapping and the banner. A key missing from a subclass file is
 * read from the shared default file. When a query gives no result set or throws a SQL exception,
 * the javatools generator supplies the DDL instead.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.io.Writer;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.ddl.IObjectDDL;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.javatools.db.Database;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.ora.OracleDDLGenerator;

public abstract class OracleObjectDDL implements IObjectDDL {

	Writer _out = DDLGenerator.getInstance().getWriter();
	/**
	 * Read from the DDLGenerator singleton when the instance is built. getSchema on it decides
	 * whether the quoted owner prefix stays in returned DDL.
	 */
	DDLFormat _format = DDLGenerator.getInstance().getFormating();
	private  String _filter = null;

	/**
	 * Cached by getTerm and null until its first call. Code that appends _EOL directly depends on
	 * getTerm having run before it.
	 */
	private String _EOL = null;
	
	/**
	 * Builds a three-line banner pattern framed by the current terminator. The MessageFormat slots
	 * are {0} label, {1} type and {2} name.
	 */
	private String getHeaderFmt() {
		String term = getTerm();
		StringBuilder sb = new StringBuilder();
		sb.append(term+"--------------------------------------------------------"+term);
		sb.append("--  {0} for {1} {2}"+term);
		sb.append("--------------------------------------------------------"+term);
		return sb.toString();
	}
	
	
	/**
	 * With an LF terminator, getHeader("Table","EMP") gives a dashed line, then "--  DDL for Table
	 * EMP", then a dashed line. getSubHeader instead puts the sub-object kind in the label slot.
	 */
	protected final String getHeader(String objectType, String objectName) {
		return MessageFormat.format(getHeaderFmt(), "DDL",objectType,objectName);
	}

	protected final String getSubHeader(String parentType, String parentName,
			String subType) {
		return MessageFormat.format(getHeaderFmt(), subType,parentType,parentName);
		
	}
	protected String getDDLHeader(DBObject object){
		return "";
	}

	protected final static String LIST_OBJECTS = "list_objects";
	protected final static String GRANT_SQL = "grant_sql";
	protected static final String SCRIPT_DDL = "script_ddl";
	protected static final String DDL_KEY = "ddl_key";
	
	/**
	 * Maps a logical key to an entry in the query file. Here DDL_KEY reuses the script_ddl query,
	 * and every other key passes through unchanged.
	 */
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) ? SCRIPT_DDL : key;
	}
	
	/**
	 * Resolves the terminator once per instance. When the IDE is running it comes from the IDE
	 * environment options, otherwise from the JVM line.separator property. A later change to the
	 * setting does not reach an instance that has already cached a value.
	 */
	protected final String getTerm(){
		if(_EOL==null){
			if(Ide.isRunning()){
			    EnvironOptions eo =
		            (EnvironOptions) Ide.getSettings().getData("environment-options");
			    
			    // 1 = CR LF, 3 = CR, 2 = LF, otherwise the platform default
			    int term = eo.getLineTerminator();
			    if(term == 1) {
		            _EOL = "\r\n";
		      } else if(term == 3) {
		            _EOL = "\r";
		      } else if(term == 2) {
		            _EOL = "\n";
		      } else {
		            _EOL = System.getProperty("line.separator");
		      }
			    
			}else{
				_EOL = System.getProperty("line.separator");
			}
		}
		return _EOL;
	}
	
	protected String getQueryFile() {
		return getDefaultQueryFile();
	}
	
	private String getDefaultQueryFile(){
		return "/oracle/dbtools/raptor/ddl/oracle/ObjectSql.xml";
	}


	/**
	 * Tries getQueryFile first and, when that returns null, the default ObjectSql.xml. The key
	 * must exist in one of the two, because the result is dereferenced.
	 */
	protected final String getQuery(Connection connection, String queryKey) {
		Query query = getQueryFromFile(connection,queryKey,getQueryFile());
		if(query ==null){
			query = getQueryFromFile(connection,queryKey,getDefaultQueryFile());
		}
		return query.getSql();
	}
	
	private Query getQueryFromFile(Connection connection, String queryKey, String fileName){
		QueryXMLSupport qs = QueryXMLSupport.getQueryXMLSupport(fileName);
		return qs.getQuery(queryKey,connection);
	}
	
	/**
	 * Binds owner and object name and runs the query under the connection lock. Each row's column
	 * 1 is appended followed by _EOL. If the lock is not obtained, the result is an empty string.
	 */
	protected String doGetDDL(DBObject object) {
		String sql = getQuery(object.getConnection(), getQueryKey(DDL_KEY));
		StringBuilder sb = new StringBuilder();
		Map<String,String> binds = new HashMap<String,String>();
		binds.clear();
		binds.put("OWNER",object.getSchemaName());
		binds.put("NAME",object.getObjectName());
		ResultSetWrapper rs = null;
	    Connection c = object.getConnection();
		if(Connections.getInstance().lock(c)){
			try {
			  DBUtil dbutil = DBUtil.getInstance(c);
			  dbutil.setRaiseError(false); // we prefer null as answer (default behavior) show we may fail
			  rs = dbutil.executeQuery(sql, binds);
			  if(rs!=null){
				ResultSet rset = rs.getResultSet();
				while(rset.next()){
					sb.append(rset.getString(1)+_EOL);		
				}
			  }
			  else{// expected behavior when object does not exist SEQUENCES, VIEWS
				  generateOldWay(object, sb);
			  }
			} catch (SQLException e) {
				// tried to replace with internal DDL process and got a SQL exception
				sb = new StringBuilder();
				// The builder starts over empty, so rows read before the failure are dropped and
				// only the fallback text is returned.
				generateOldWay(object, sb);
			} finally {
				if (rs != null) {
					rs.close();
				}
				Connections.getInstance().unlock(c);	
			}			
		}
		// Better cleanup of Oracle dictionary extras
		String str = sb.toString();
		// When schema output is off, every occurrence of the quoted owner followed by a dot is
		// removed. For owner HR, "HR"."EMP" becomes "EMP". Unquoted owner text is left as it is.
		if(!_format.getSchema())
			str = str.replace("\""+object.getSchemaName()+"\".","");
		return str;
	}
	
	@Override
	public String getDDL(DBObject object) throws Exception {
		// Passes the label "DDL ", trailing space included, on to OracleMetaSetup.
		return getDDL(object, "DDL ");
	}

	@Override
	public String getDDL(DBObject object, String statementTerminator) throws Exception {
		// Initialize SQLPLUS column formatting and termination (when needed)
		getTerm();
		new OracleMetaSetup(object.getConnection(), statementTerminator);
		
		return doGetDDL(object);
	}

	/**
	 * Follows the same flow as doGetDDL with three differences: the SCRIPT_DDL key, the
	 * getDDLHeader banner before the first row only, and getTerm after each row. An empty result
	 * set therefore gets no banner.
	 */
	protected String doGetDDLScript(DBObject object) {
		String sql = getQuery(object.getConnection(), getQueryKey(SCRIPT_DDL));
		Map<String,String> binds = new HashMap<String,String>();
		binds.clear();
		binds.put("OWNER",object.getSchemaName());
		binds.put("NAME",object.getObjectName());
		StringBuilder sb = new StringBuilder();
		ResultSetWrapper rs = null;
	    Connection c = object.getConnection();
		if(Connections.getInstance().lock(c)){
			try {
			  DBUtil dbutil = DBUtil.getInstance(c);
			  dbutil.setRaiseError(false); // we prefer null as answer (default behavior) show we may fail
			  rs = dbutil.executeQuery(sql, binds);
			  if(rs!=null){
				ResultSet rset = rs.getResultSet();
				boolean first=true;
				while(rset.next()){
					if(first){
						sb.append(getDDLHeader(object));		
						first = false;
					}
					sb.append(rset.getString(1)+getTerm());		
				}
			  }
			  else{// expected behavior when object does not exist SEQUENCES, VIEWS
				  generateOldWay(object, sb);
			  }
			} catch (SQLException e) {
				// tried to replace with internal DDL process and got a SQL exception
				sb = new StringBuilder();
				generateOldWay(object, sb);
			} finally {
				if (rs != null) {
					rs.close();
				}
				Connections.getInstance().unlock(c);	
			}

		}
		
		// Better cleanup of Oracle dictionary extras
		String str = sb.toString();
		if(!_format.getSchema())
			str = str.replace("\""+object.getSchemaName()+"\".","");
		return str;
	}

	
	@Override
	public String getCopyDDL(DBObject object) throws Exception {
		// Initialize SQLPLUS column formatting and termination (when needed)
		getTerm();
		// The COPY label is what separates this path from getScriptDDL, which also ends in
		// doGetDDLScript.
		new OracleMetaSetup(object.getConnection(), "COPY");
		return doGetDDLScript(object);
	}


	@Override
	public String getScriptDDL(DBObject object) throws Exception {
		
		// Initialize SQLPLUS column formatting and termination (when needed)
		getTerm();
		new OracleMetaSetup(object.getConnection(), "SCRIPT");
		
		return doGetDDLScript(object);
	}

	@Override
	public String getGrantsDDL(DBObject object) throws Exception {
		
		// Initialize SQLPLUS column formatting and termination (when needed)
		getTerm();
		// Runs the GRANT_SQL query with no fallback generator. A null result or any exception
		// keeps only the rows already appended, which can leave an empty string.
		new OracleMetaSetup(object.getConnection(), "SCRIPT");
		
		StringBuilder sb = new StringBuilder();
	    String sql = getQuery(object.getConnection(), getQueryKey(GRANT_SQL));
	    HashMap<String, String> binds = new HashMap<String, String>();   
    	binds.put("OWNER",object.getSchemaName());
    	binds.put("NAME",object.getObjectName());
	    Connection c = object.getConnection();
	    if(Connections.getInstance().lock(c)){
	    
		    DBUtil dbutil = DBUtil.getInstance(c);
		    dbutil.setRaiseError(false); // we prefer null as answer (default behavior) show we may fail
			ResultSetWrapper rs  = dbutil.executeQuery(sql, binds);
			try{
				if (rs != null) {
					ResultSet rset = rs.getResultSet();
					while (rset.next()) {
						sb.append(rset.getString(1)+_EOL);
					}
				}
				else{// expected behavior when object does not exist
				    sb.append("");
				}
			}catch(Exception e){
				sb.append("");
			}finally{
				if (rs != null) {
					rs.close();
				}
			}

			Connections.getInstance().unlock(c);
	    }
	    
		return sb.toString();
	}


	
	
	/**
	 * Binds for LIST_OBJECTS: OWNER is the parent schema and TYPE the object type. Subclasses may
	 * override this to force a value.
	 */
	protected  Map<String, String> getObjectBinds(String parent, String type) {
		Map<String, String> binds = new HashMap<String, String>();
		binds.put("OWNER", parent);
		binds.put("TYPE", type);
		return binds;
	}

	@Override
	public final ArrayList<DBObject> getSchemaObjects(Connection con, String parent, String type){
		String sql = getQuery(con, getQueryKey(LIST_OBJECTS));
		ArrayList<DBObject> objects = new ArrayList<DBObject>();
		ResultSetWrapper rs = null;
		Map<String, String> binds = getObjectBinds(parent, type);

	    DBUtil dbutil = DBUtil.getInstance(con);
	    rs = dbutil.executeQuery(sql, binds);
		Connections conn = Connections.getInstance();
		String connectionName = conn.getConnectionName(con);
		
		try {
			ResultSet rset = rs.getResultSet();
			while (rset.next()) {
				URL start;
				start = DBURLFormatHelper.getURL("sqldev.nav", connectionName, null, parent, type);
				URL u = DBURLFormatHelper.getURL(start, rset.getString(1));
				DBObject obj = new DBObject(u);
				objects.add(obj);			
			}
		} catch (Exception e) {
			// The error is logged with the first stack frame as its message, and the objects
			// gathered so far are returned. A null wrapper also ends up here and yields an empty
			// list.
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
		}finally{
			if (rs != null) {
				rs.close(); 
			}
		}
		
		return objects;
	}

	@Override
	public void setFilter(String filter) {
		_filter = filter;
	}
	public String getFilter() {
		return _filter;
	}

	/**
	 * Fallback that builds create DDL for the schema object with OracleDDLGenerator, joining the
	 * value of every Ddl entry in key iteration order. Non-empty text is written after a localized
	 * DDLUseInternalGen notice. Nothing is written when the database or schema object is null, and
	 * an exception writes only the notice.
	 */
	protected void generateOldWay(DBObject dbObj, StringBuilder sb ){
		Database db = dbObj.getDatabase();
		OracleDDLGenerator oracleDDLGenerator = null;
		try {
			if(db!=null){
				if(dbObj.getSchemaObject()!=null){
					oracleDDLGenerator = new OracleDDLGenerator(db);
					Ddl ddl = oracleDDLGenerator.getCreateDDL(dbObj.getSchemaObject(), false, false);
					Iterator<String> iterator = ddl.keySet().iterator();
					StringBuilder defaultddl =new StringBuilder();
					while(iterator.hasNext()){
						defaultddl.append(ddl.get(iterator.next()));
					}
					if(defaultddl.length()>0){
			  		    sb.append(ExportWizArb.format("DDLUseInternalGen", dbObj.getObjectType(),dbObj.getSchemaName(), dbObj.getObjectName()) +_EOL);
						sb.append(defaultddl + _EOL);
					}
				}
			}
		} catch (Exception e1) {
		    sb.append(ExportWizArb.format("DDLUseInternalGen", dbObj.getObjectType(),dbObj.getSchemaName(), dbObj.getObjectName()) +_EOL);
		}
	}
}
