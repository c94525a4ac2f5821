/*
 * Redo log group DDL read from RedoLogGroupSql.xml, with DDL and script requests both served by
 * its redologgroup_ddl entry under a RedoLogGroup banner.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleRedoLogGroupDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("RedoLogGroup", object.getObjectName());
	}
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/RedoLogGroupSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "redologgroup_ddl" : key;
	}
}
