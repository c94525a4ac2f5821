package oracle.dbtools.raptor.navigator;

import java.sql.Connection;
import java.util.Map;

import oracle.ide.model.Element;

/**
 * A tree element from outside the navigator that stands for a database object; DBObject reads
 * the object's identity and any extra bind values from it.
 */
public interface CustomNode extends Element {
    public String getObjectType();

    public String getConnType();

    public String getConnectionName();

    public String getObjectName();

    public String getSchemaName();

    public Connection getConn();

    /**
     * Extra bind values by name, which DBObject reads along with the identity given by the getters
     * above.
     */
    public Map<String, Object> getDict();
}
