/*
 * Rollback segment DDL read from RollbackSegmentSql.xml, with DDL and script requests both served
 * by its rollbacksegment_ddl entry under a RollbackSegment banner.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleRollbackSegmentDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("RollbackSegment", object.getObjectName());
	}
	
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/RollbackSegmentSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "rollbacksegment_ddl" : key;
	}
}
