/*
 * Supplies the query file, header label and query key that the shared OracleObjectDDL flow needs
 * to produce function DDL.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleFunctionDDL extends OracleObjectDDL{
    public OracleFunctionDDL()
    {
        super();
    }

    protected String getDDLHeader(DBObject dbObject)
    {
        return getHeader("Function", dbObject.getObjectName());
    }

    protected String getQueryFile()
    {
        return "/oracle/dbtools/raptor/ddl/oracle/FunctionSql.xml";
    }

    protected String getQueryKey(String key)
    {
        // Plain and script DDL requests both run function_ddl; any other key is used unchanged.
        if ("ddl_key".equals(key) || "script_ddl".equals(key))
            return "function_ddl";
        else
            return key;
    }
}
