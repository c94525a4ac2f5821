/*
 * Generates a table's constraint DDL through the shared OracleObjectDDL flow, using the queries in
 * ConstraintSql.xml, a TYPE bind fixed to TABLE and a "Table <name> Constraints" sub-header.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.util.Map;

import oracle.dbtools.raptor.utils.DBObject;

public class OracleConstraintDDL extends OracleObjectDDL
{
    public OracleConstraintDDL()
    {
        super();
    }

    protected String getQueryFile()
    {
        return "/oracle/dbtools/raptor/ddl/oracle/ConstraintSql.xml";
    }

    protected Map<String, String> getObjectBinds(String owner, String name)
    {
        Map binds = super.getObjectBinds(owner, name);
        // Set after the parent's binds, so it replaces any TYPE already there and the queries
        // always see TABLE.
        binds.put("TYPE", "TABLE");
        return binds;
    }

    protected String getDDLHeader(DBObject dbObject)
    {
        return getSubHeader("Table", dbObject.getObjectName(), "Constraints");
    }
}
