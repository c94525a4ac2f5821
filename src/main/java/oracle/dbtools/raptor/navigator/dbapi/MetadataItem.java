/*
 * Base descriptor whose icon is the registry's folder icon for the subclass's type string and
 * whose implementation class is null.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.ide.db.DBTypeDisplayRegistry;

abstract class MetadataItem implements DatabaseItem
{
    public Icon getIcon()
    {
        return DBTypeDisplayRegistry.getFolderIcon(getType());
    }

	@Override
	public Class getImplementationClass() {
		return null;
	}
}
