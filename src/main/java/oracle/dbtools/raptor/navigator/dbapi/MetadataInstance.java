/*
 * Base for the metadata node instances. It holds the owning factory, a fixed descriptor and a
 * mutable string-keyed property map. The factory and folders fill that map to pass type,
 * connection type, schema and object down the tree.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.javatools.db.Database;

class MetadataInstance implements DBItemInstance
{
    protected MetadataInstance(MetadataObjectFactory fact, DatabaseItem desc)
    {
        assert fact != null;
        assert desc != null;
        
        m_factory = fact;
        m_desc = desc;
    }

    public DatabaseItem getDescriptor()
    {
        return m_desc;
    }

    public void setProperty(String key, Object value)
    {
        m_props.put(key, value);
    }

    public Object getProperty(String key)
    {
        return m_props.get(key);
    }

    /**
     * Returns the map's live key view, not a copy. Adding a key to this instance while iterating
     * the view throws ConcurrentModificationException.
     */
    public Set<String> getPropertyKeys()
    {
        return m_props.keySet();
    }

    public ObjectFactory getObjectFactory()
    {
        return m_factory;
    }
    
    protected MetadataObjectFactory m_factory;
    protected Database getDatabase()
    {
        return m_factory.getDatabase();
    }

    /**
     * Property keys for the database Schema and for the SchemaObject a node stands for.
     */
    public static final String SCHEMA_KEY = "dbapi.schema";
    public static final String SCHEMA_OBJECT_KEY = "dbapi.schemaobject";
    
    private Map<String, Object> m_props = new HashMap<String, Object>();
    private DatabaseItem m_desc;
}
