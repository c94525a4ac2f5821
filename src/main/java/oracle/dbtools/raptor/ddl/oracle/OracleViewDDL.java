/*
 * Supplies the View header, the ViewSql.xml query file and a key mapping to the shared
 * OracleObjectDDL logic.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleViewDDL extends OracleObjectDDL {

	public OracleViewDDL() {
		super();
	}

	@Override
	protected String getDDLHeader(DBObject object) {
		return getHeader("View", object.getObjectName());
	}

	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/ViewSql.xml";
	}

	@Override
	protected String getQueryKey(String key) {
		// Only "ddl_key" is remapped, so "script_ddl" reaches the query file under its own name.
		return "ddl_key".equals(key) ? "view_ddl" : key;
	}

}
