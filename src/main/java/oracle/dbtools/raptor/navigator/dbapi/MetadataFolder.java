/*
 * Folder descriptor for one object type. Its type string is read from the wrapped ObjectType on
 * each call, and its display name and folder icon are looked up by that string in the type display
 * registry.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.AbstractDatabaseFolder;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.ide.db.DBTypeDisplayRegistry;

class MetadataFolder extends AbstractDatabaseFolder
{
    MetadataFolder(ObjectType type)
    {
        m_type = type;
    }

    public String getLabel()
    {
        return DBTypeDisplayRegistry.getDisplayName(getType());
    }

    public Icon getIcon()
    {
        return DBTypeDisplayRegistry.getFolderIcon(getType());
    }

    public String getType()
    {
        return m_type.getType();
    }

    public boolean ignoreDefaultComparator()
    {
        return false;
    }

    private ObjectType m_type;
}
