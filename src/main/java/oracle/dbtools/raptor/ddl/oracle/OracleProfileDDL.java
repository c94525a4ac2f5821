/*
 * Profile DDL read from ProfileSql.xml, with both DDL and script requests served by its
 * profile_ddl entry and a Profile banner before script output.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleProfileDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Profile", object.getObjectName());
	}

	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/ProfileSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "profile_ddl" : key;
	}
	
}
