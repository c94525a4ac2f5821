/*
 * Package DDL read from PackageSql.xml, with both DDL and script requests served by its
 * package_ddl entry and script output headed by a Package banner.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OraclePackageDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Package", object.getObjectName());
	}
		
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/PackageSql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "package_ddl" : key;
	}
}
