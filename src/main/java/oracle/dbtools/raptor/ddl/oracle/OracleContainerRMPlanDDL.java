/*
 * Supplies the query file, header label and query key that the shared OracleObjectDDL flow uses to
 * produce container resource manager plan DDL.
 */
package oracle.dbtools.raptor.ddl.oracle;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleContainerRMPlanDDL extends OracleObjectDDL
{
    public OracleContainerRMPlanDDL()
    {
        super();
    }

    protected String getDDLHeader(DBObject dbObject)
    {
        return getHeader("ContainerRMPlan", dbObject.getObjectName());
    }

    protected String getQueryFile()
    {
        return "/oracle/dbtools/raptor/ddl/oracle/ContainerRMPlanSql.xml";
    }

    protected String getQueryKey(String key)
    {
        // Plain and script DDL requests both map to containerrmplan_ddl; every other key is used
        // as given.
        if ("ddl_key".equals(key) || "script_ddl".equals(key))
            return "containerrmplan_ddl";
        else
            return key;
    }
}
