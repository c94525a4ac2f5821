package oracle.dbtools.raptor.ddl.oracle;

import java.util.Map;

import oracle.dbtools.raptor.utils.DBObject;

/**
 * With no key override, DDL requests use script_ddl from the ref constraint file. The header reads
 * "Ref Constraints for Table NAME".
 */
public class OracleRefConstraintDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getSubHeader("Table",object.getObjectName(),"Ref Constraints");
	}
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/RefConstraintSql.xml";
	}

	@Override
	protected Map<String, String> getObjectBinds(String parent, String type) {
		// For this case, the type is always ignored since the expected
		// type is always "TABLE"
		Map<String, String> binds = super.getObjectBinds(parent, type);
		binds.put("TYPE", "TABLE");
		return binds;
	}

}
