/*
 * Supplies the query file, header label and query key that the shared OracleObjectDDL flow needs
 * to produce index DDL.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleIndexDDL extends OracleObjectDDL{
    public OracleIndexDDL()
    {
        super();
    }

    protected String getDDLHeader(DBObject dbObject)
    {
        return getHeader("Index", dbObject.getObjectName());
    }

    protected String getQueryFile()
    {
        return "/oracle/dbtools/raptor/ddl/oracle/IndexSql.xml";
    }

    protected String getQueryKey(String key)
    {
        // Plain and script DDL requests both map to index_ddl; other keys pass through as given.
        if ("ddl_key".equals(key) || "script_ddl".equals(key))
            return "index_ddl";
        else
            return key;
    }
}
