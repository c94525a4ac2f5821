/*
 * Supplies the User header, the UserSql.xml query file and a key mapping to the shared
 * OracleObjectDDL logic.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleUserDDL extends OracleObjectDDL {

	public OracleUserDDL() {
		super();
	}

	@Override
	protected String getDDLHeader(DBObject object) {
		return getHeader("User", object.getObjectName());
	}

	@Override
	protected String getQueryFile() {
        return "/oracle/dbtools/raptor/ddl/oracle/UserSql.xml";
	}

	@Override
	protected String getQueryKey(String key) {
		// Both "ddl_key" and "script_ddl" map to "user_ddl". Any other key, null included, passes
		// through unchanged.
		return ("ddl_key".equals(key) || "script_ddl".equals(key)) ? "user_ddl" : key;
	}

}
