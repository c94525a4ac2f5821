/*
 * Resource manager plan DDL read from ResourceManagerPlanSql.xml, with DDL and script requests
 * both served by its resourcemanagerplan_ddl entry under a ResourceManagerPlan banner.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleResourceManagerPlanDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("ResourceManagerPlan", object.getObjectName());
	}
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/ResourceManagerPlanSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "resourcemanagerplan_ddl" : key;
	}
}
