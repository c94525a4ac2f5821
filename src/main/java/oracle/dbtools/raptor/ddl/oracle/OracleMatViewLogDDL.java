/*
 * Generates materialized view log DDL through the shared OracleObjectDDL flow, with a TYPE bind of
 * MATERIALIZED_VIEW_LOG. A DBObject that comes from a navigator ObjectNode is first rebuilt from a
 * URL made of the node's connection, schema, type and short label. Plain and script requests then
 * both run the parent's doGetDDL.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.net.URL;
import java.util.Map;

import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

public class OracleMatViewLogDDL extends OracleObjectDDL{
    public OracleMatViewLogDDL()
    {
        super();
    }

    protected String getDDLHeader(DBObject dbObject)
    {
        return getHeader("MATERIALIZED_VIEW_LOG", dbObject.getObjectName());
    }

    protected Map<String, String> getObjectBinds(String owner, String name){
        Map<String, String> binds = super.getObjectBinds(owner, name);
        binds.put("TYPE", "MATERIALIZED_VIEW_LOG");
        return binds;
    }

    protected String getQueryFile()
    {
        return "/oracle/dbtools/raptor/ddl/oracle/MatViewLogSql.xml";
    }

    @Override
    public String doGetDDLScript(DBObject dbObject)
    {
        // Script output calls super.doGetDDL rather than the parent's script method, so it matches
        // the plain DDL.
        return super.doGetDDL(getDBObject(dbObject));
    }

    @Override
    public String doGetDDL(DBObject dbObject)
    {
        return super.doGetDDL(getDBObject(dbObject));
    }
    /**
     * Only an object whose node is an ObjectNode is rebuilt, and the new DBObject's name comes
     * from the node's short label. Any other object, including one without a node, is returned
     * unchanged.
     */
    private DBObject getDBObject(DBObject dbObject)
    {
        URL newURL = null;
        if (dbObject.getNode() != null && dbObject.getNode() instanceof ObjectNode)
        {
            ObjectNode node = ((ObjectNode)dbObject.getNode());
            URL sqlURL = DBURLFormatHelper.getURL("sqldev.nav", node.getConnectionName(), null, node.getSchemaName(), node.getObjectType());
            newURL = DBURLFormatHelper.getURL(sqlURL, node.getShortLabel());
            return new DBObject(newURL);
        }
        return dbObject;
    }
}
