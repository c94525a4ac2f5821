/*
 * Tablespace DDL read from TableSpaceSql.xml, with both DDL and script requests served by its
 * tablespace_ddl entry under a Tablespace banner.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleTableSpaceDDL extends OracleObjectDDL {


	@Override
	protected String getDDLHeader(DBObject object){
		return getHeader("Tablespace", object.getObjectName());
	}
	
	@Override
	protected String getQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/TableSpaceSql.xml";
	}
	
	@Override
	protected String getQueryKey(String key){
		return DDL_KEY.equals(key) || SCRIPT_DDL.equals(key) ? "tablespace_ddl" : key;
	}

}
