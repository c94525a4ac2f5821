/*
 * Queue table DDL read from QueueTableSql.xml, with both DDL and script requests served by its
 * queueTable_ddl entry under a Queue Table banner.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleQueueTableDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Queue Table", object.getObjectName());
	}
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/QueueTableSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "queueTable_ddl" : key;
	}

}
