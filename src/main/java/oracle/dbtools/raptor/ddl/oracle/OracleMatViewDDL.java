/*
 * Supplies the query file, header label and query key that the shared OracleObjectDDL flow needs
 * to produce materialized view DDL.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleMatViewDDL extends OracleObjectDDL{
    public OracleMatViewDDL()
    {
        super();
    }

    protected String getDDLHeader(DBObject dbObject) 
    {
        return getHeader("Materialized View", dbObject.getObjectName());
    }

    protected String getQueryFile() 
    {
        return "/oracle/dbtools/raptor/ddl/oracle/MatViewSql.xml";
    }

    protected String getQueryKey(String key) 
    {
        // Plain and script DDL requests both run matview_ddl; every other key is returned
        // unchanged.
        if ("ddl_key".equals(key) || "script_ddl".equals(key))
            return "matview_ddl";
        else
            return key;
    }
}
