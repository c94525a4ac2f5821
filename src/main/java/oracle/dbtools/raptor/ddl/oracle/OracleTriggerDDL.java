/*
 * Trigger DDL read from TriggerSql.xml, with both DDL and script requests served by its
 * trigger_ddl entry and a Trigger banner before script output.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleTriggerDDL extends OracleObjectDDL {


	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Trigger", object.getObjectName());
	}
	
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/TriggerSql.xml";
	}

	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "trigger_ddl" : key;
	}
}
