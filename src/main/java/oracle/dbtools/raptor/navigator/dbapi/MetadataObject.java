/*
 * Leaf descriptor for one schema object type. It declares no child types, so lookups by child type
 * or child provider return null. Its type string is read from the wrapped ObjectType, and its icon
 * is the registry's node icon for that type.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.ChildType;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.ide.db.DBTypeDisplayRegistry;

class MetadataObject implements DatabaseObject
{
    MetadataObject(ObjectType type)
    {
        m_type = type;
    }

    public ChildType[] getChildTypes()
    {
        return new ChildType[0];
    }

    public DatabaseItem getChildType(String type)
    {
        return null;
    }

    public Icon getIcon()
    {
        return DBTypeDisplayRegistry.getNodeIcon(getType());
    }

    public String getType()
    {
        return m_type.getType();
    }

	@Override
	public Class getImplementationClass() {
		return null;
	}

	@Override
	public Class getChildProvider(String type) {
		return null;
	}
	
 	private ObjectType m_type;
}
