/*
 * Sequence DDL read from SequenceSql.xml, with both DDL and script requests served by its seq_ddl
 * entry and a Sequence banner before script output.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleSequenceDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Sequence", object.getObjectName());
	}
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/SequenceSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "seq_ddl" : key;
	}


}
