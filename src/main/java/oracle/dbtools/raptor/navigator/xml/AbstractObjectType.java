/*
 * Forwards ObjectType queries to an XmlObjectType delegate installed through the package-private
 * setDelegate, so only code in this package can attach it. Until then each accessor returns a
 * neutral value: an empty folder array, null, or false for isTreeOnly.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.model.BaseElement;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;

/**
 * Base class for all ObjectType implementations. When an implementation is found for an object
 * type, setDelegate(XmlObjectType) is called, and delegate methods are implemented from this point.
 */
public abstract class AbstractObjectType implements ObjectType
{
    private XmlObjectType m_delegate;

    protected AbstractObjectType()
    {
    }

    void setDelegate(XmlObjectType delegate)
    {
        m_delegate = delegate;
    }

    /**
     * Exposes the delegate only as a BaseElement, so subclasses get the general element view
     * rather than the XmlObjectType.
     */
    protected BaseElement getDelegate()
    {
        return m_delegate;
    }

    protected NavigatorDescriptor getNavigatorDescriptor()
    {
        return m_delegate != null ? m_delegate.getNavigatorDescriptor() : null;
    }

    public DatabaseFolder[] getFolders()
    {
        return m_delegate != null ? m_delegate.getFolders() : new DatabaseFolder[0];
    }

    public DatabaseObject getNode()
    {
        return m_delegate != null ? m_delegate.getNode() : null;
    }

    public String getDBType()
    {
        return m_delegate != null ? m_delegate.getDBType() : null;
    }
    
    public String getType()
    {
        return m_delegate != null ? m_delegate.getType() : null;
    }

    public boolean isTreeOnly()
    {
        return m_delegate != null ? m_delegate.isTreeOnly() : false;
    }
}
