/*
 * Node implementation that forwards child-type lookups to its delegate, treated as a
 * DatabaseObject; with no delegate it returns an empty array or null.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.model.ChildType;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.ide.model.Element;

/**
 * Base implementation for the Xml database node.
 */
public abstract class AbstractNodeImpl extends AbstractItemImpl implements XmlDBObject
{
    public ChildType[] getChildTypes()
    {
        DatabaseObject node = (DatabaseObject)getDelegate();
        return node != null ? node.getChildTypes() : new ChildType[0];
    }

    public DatabaseItem getChildType(String type)
    {
        DatabaseObject node = (DatabaseObject)getDelegate();
        return node != null ? node.getChildType(type) : null;
    }


    /**
     * Always null in this base.
     */
    public Class<? extends Element> getImplementationClass()
    {
        return null;
    }

    /**
     * Only an XmlNodeImpl delegate supplies an instance class; any other delegate, or none, gives
     * null.
     */
    public Class<? extends DBObjectInstance> getDBObjectInstanceClass()
    {
        DatabaseObject node = (DatabaseObject)getDelegate();
        return node instanceof XmlNodeImpl ? ((XmlNodeImpl)node).getDBObjectInstanceClass() : null;
    }
}
