/*
 * Procedure DDL from ProcedureSql.xml's procedure_ddl entry. The script banner is followed by set
 * define off, so SQL*Plus leaves & in the source unsubstituted.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleProcedureDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Procedure", object.getObjectName())+"set define off;"+getTerm();
	}
	
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/ProcedureSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "procedure_ddl" : key;
	}
}
