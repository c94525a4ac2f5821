/*
 * Supplies the DbLinkSql.xml query file and a "DB Link" header so the shared OracleObjectDDL flow
 * can produce database link DDL with its default query keys.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleDbLinkDDL extends OracleObjectDDL{
    public OracleDbLinkDDL()
    {
        super();
    }

    protected String getDDLHeader(DBObject dbObject) 
    {
        return getHeader("DB Link", dbObject.getObjectName());
    }

    protected String getQueryFile() 
    {
        return "/oracle/dbtools/raptor/ddl/oracle/DbLinkSql.xml";
    }


}
