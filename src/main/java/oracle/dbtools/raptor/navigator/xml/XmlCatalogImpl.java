/*
 * Adapts a DatabaseObject as a Catalog. The icon comes from the wrapped object, the type is the
 * CATALOGS constant from XmlCatalogsImpl, and no implementation class is given.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.Catalog;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.ide.model.Element;

class XmlCatalogImpl implements Catalog, NavigatorXmlElements {
    XmlCatalogImpl(DatabaseObject object) {
        m_impl = object;
    }

    public Icon getIcon() {
        return m_impl.getIcon();
    }

    public String getType() {
        return XmlCatalogsImpl.CATALOGS_TYPE;
    }

    @SuppressWarnings({"unchecked"})
    public Class<Element> getImplementationClass() {
        return null;
    }

    private DatabaseObject m_impl;
}
