/*
 * Supplies the Type header, the TypeSql.xml query file and a key mapping to the shared
 * OracleObjectDDL logic.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleTypeDDL extends OracleObjectDDL {

	public OracleTypeDDL() {
		super();
	}

	@Override
	protected String getDDLHeader(DBObject object) {
		return getHeader("Type", object.getObjectName());

	}

	@Override
	protected String getQueryFile() {
        return "/oracle/dbtools/raptor/ddl/oracle/TypeSql.xml";
	}

	@Override
	protected String getQueryKey(String key) {
		// Both "ddl_key" and "script_ddl" map to "type_ddl". Any other key, null included, passes
		// through unchanged.
		return ("ddl_key".equals(key) || "script_ddl".equals(key)) ? "type_ddl" : key;
	}

}
