/*
 * Declares how DDL text is produced for a database object, in plain form, in a given option, and
 * in script, copy and grants forms. It also lists a schema's objects of one type over a JDBC
 * connection and takes a filter string. Every fetch method may throw any Exception.
 */
package oracle.dbtools.raptor.ddl;

import java.sql.Connection;
import java.util.ArrayList;

import oracle.dbtools.raptor.utils.DBObject;

public interface IObjectDDL {
	public final static String DDL = "DDL ";
	public final static String SCRIPT = "SCRIPT";
	public final static String COPY = "COPY";
	public final static String DEP = "DEP";

	public void setFilter(String filter);

	public String getDDL(DBObject obj) throws Exception;

	public String getDDL(DBObject obj, String option) throws Exception;

	public String getScriptDDL(DBObject obj) throws Exception;

	public String getCopyDDL(DBObject obj) throws Exception;

	public String getGrantsDDL(DBObject obj) throws Exception;

	public ArrayList<DBObject> getSchemaObjects(Connection conn, String schema, String type) throws Exception;
}
