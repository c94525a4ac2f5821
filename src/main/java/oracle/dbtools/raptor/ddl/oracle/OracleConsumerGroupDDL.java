/*
 * Supplies the query file, header label and query key that the shared OracleObjectDDL flow needs
 * to produce consumer group DDL.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleConsumerGroupDDL extends OracleObjectDDL
{
    public OracleConsumerGroupDDL()
    {
        super();
    }

    protected String getDDLHeader(DBObject dbObject)
    {
        return getHeader("ConsumerGroup", dbObject.getObjectName());
    }

    protected String getQueryFile()
    {
        return "/oracle/dbtools/raptor/ddl/oracle/ConsumerGroupSql.xml";
    }

    protected String getQueryKey(String key)
    {
        // Plain and script DDL requests both run the consumergroup_ddl query; any other key passes
        // through unchanged.
        if ("ddl_key".equals(key) || "script_ddl".equals(key))
            return "consumergroup_ddl";
        else
            return key;
    }
}
