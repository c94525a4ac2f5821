/*
 * Descriptor for the catalogs node whose only value is the fixed type "Catalogs"; label, icon and
 * implementation class are null.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.Catalogs;

class MetadataCatalogs implements Catalogs
{
    @Override
    public String getLabel()
    {
        return null;
    }

    @Override
    public Icon getIcon()
    {
        return null;
    }

    @Override
    public String getType()
    {
        return "Catalogs";
    }

	@Override
	public Class getImplementationClass() {
		return null;
	}
}
