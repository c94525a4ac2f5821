/*
 * Package body DDL read from PackageBodySql.xml, with both DDL and script requests sent to its
 * package_ddl entry under a Package Body banner.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OraclePackageBodyDDL extends OracleObjectDDL {

	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Package Body", object.getObjectName());
	}
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/PackageBodySql.xml";
	}
	@Override
	protected String getQueryKey(String key) {
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "package_ddl" : key;
	}

}
