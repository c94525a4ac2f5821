/*
 * Synonym DDL read from SynonymnSql.xml, with both DDL and script requests served by its syn_ddl
 * entry and a Synonymn banner before script output.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleSynonymnDDL extends OracleObjectDDL {
	
	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Synonymn", object.getObjectName());
	}
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/SynonymnSql.xml";
	}

	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "syn_ddl" : key;
	}
}
