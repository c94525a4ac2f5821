/*
 * Table DDL from TableSql.xml. Only DDL requests use table_ddl, while script and copy requests
 * keep the script_ddl key and fall back to the default file.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleTableDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object) {
		return getHeader("Table", object.getObjectName());
	}

	@Override
	protected String getQueryFile(){
		return "/oracle/dbtools/raptor/ddl/oracle/TableSql.xml";
	}

	@Override
	protected String getQueryKey(String key){
		return DDL_KEY.equals(key) ? "table_ddl" : key;
	}
}
