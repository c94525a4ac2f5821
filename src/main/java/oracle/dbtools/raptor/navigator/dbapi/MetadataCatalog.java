/*
 * Catalog descriptor with no icon, type or implementation class; each accessor returns null.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.Catalog;

class MetadataCatalog implements Catalog
{
    @Override
    public Icon getIcon()
    {
        return null;
    }

    @Override
    public String getType()
    {
        return null;
    }

	@Override
	public Class getImplementationClass() {
		return null;
	}
}
