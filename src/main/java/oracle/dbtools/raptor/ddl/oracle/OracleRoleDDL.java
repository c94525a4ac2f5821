/*
 * Role DDL read from RoleSql.xml, with both DDL and script requests served by its role_ddl entry
 * and a Role banner before script output.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleRoleDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Role", object.getObjectName());
	}

	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/RoleSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "role_ddl" : key;
	}

}
