/*
 * Supplies the query file, header label and query key that the shared OracleObjectDDL flow needs
 * to produce datafile DDL.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleDataFileDDL extends OracleObjectDDL
{
    public OracleDataFileDDL()
    {
        super();
    }

    protected String getDDLHeader(DBObject dbObject)
    {
        return getHeader("Datafile", dbObject.getObjectName());
    }

    protected String getQueryFile()
    {
        return "/oracle/dbtools/raptor/ddl/oracle/DataFileSql.xml";
    }

    protected String getQueryKey(String key)
    {
        // Plain and script DDL requests both run datafile_ddl; other keys pass through unchanged.
        if ("ddl_key".equals(key) || "script_ddl".equals(key))
            return "datafile_ddl";
        else
            return key;
    }
}
