/*
 * Holds the state shared by navigator item instances: a string-keyed property map, the descriptor
 * and the object factory, plus locking of the factory's connection. Subclasses compare instances
 * with equalsImpl and hashCode, which both read the descriptor and the properties, and pair
 * lockConnection with unlockConnection around connection work.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.util.ModelUtil;

/**
 * Base class for item instances that implement basic properties and connection locking.
 */
public class AbstractItemInstance
{

    private Map<String, Object> m_props = new HashMap<String, Object>();
    private DatabaseItem m_desc;
    private ObjectFactory m_factory;

    protected AbstractItemInstance(ObjectFactory factory)
    {
        m_factory = factory;
    }

    protected void setDescriptor(DatabaseItem desc)
    {
        m_desc = desc;
    }

    public DatabaseItem getDescriptor()
    {
        return m_desc;
    }

    public ObjectFactory getObjectFactory()
    {
        return m_factory;
    }

    public Object getProperty(String key)
    {
        return m_props.get(key);
    }

    public void setProperty(String key, Object value)
    {
        m_props.put(key, value);
    }

    public Set<String> getPropertyKeys()
    {
        // Returns the map's live key set, so removing a key from it removes that property.
        return m_props.keySet();
    }

    /**
     * Test for equality of this instance with another object.
     * 
     * @param o the object.
     * @return <code>true</code> if this instance equals the specified object, false if not.
     */
    protected boolean equalsImpl(AbstractItemInstance o)
    {
        // Short-circuits: descriptor and factory must be the same objects before the property maps
        // are compared.
        boolean equals = true;
        if (equals &= m_desc == o.m_desc)
        {
            if (equals &= m_factory == o.m_factory)
            {
                equals &= ModelUtil.areEqual(m_props, o.m_props);
            }
        }
        return equals;
    }

    public int hashCode()
    {
        // Dereferences m_desc, so a descriptor must be set before hashing.
        return m_desc.hashCode() | m_props.hashCode();
    }

    /**
     * Throws AbortException carrying ownerId when the lock is refused; on success the caller must
     * later call unlockConnection.
     */
    protected void lockConnection(String ownerId)
        throws AbortException
    {
        if (!Connections.getInstance().lock(m_factory.getConnection()))
        {
            throw new AbortException(ownerId);
        }
    }

    protected void unlockConnection()
    {
        Connections.getInstance().unlock(m_factory.getConnection());
    }
}
