/*
 * Describes the catalogs level, parsed from an XML node as an XmlObjectType of type CATALOGS. The
 * first folder of that type supplies the icon, label and queries. Its object node is wrapped as
 * the single catalog descriptor returned from getDBSchema.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.Catalog;
import oracle.dbtools.raptor.navigator.model.Catalogs;
import oracle.dbtools.raptor.query.ObjectQueries;
import oracle.ide.model.Element;
import oracle.xml.parser.v2.XMLNode;

class XmlCatalogsImpl extends XmlBaseElement implements Catalogs, NavigatorXmlElements {
    XmlCatalogsImpl(String dbType, NavigatorDescriptor desc, XMLNode node) {
        super(dbType);
        XmlObjectType objectType = new XmlObjectType(dbType, CATALOGS_TYPE, desc, node);
        // Requires the parsed type to have at least one folder, and the first must be an
        // XmlFolderImpl. Otherwise the constructor throws.
        m_folder = (XmlFolderImpl)objectType.getFolders()[0];
        m_catalog = new XmlCatalogImpl(objectType.getNode());
    }

    public Icon getIcon() {
        return m_folder.getIcon();
    }

    public String getType() {
        return CATALOGS_TYPE;
    }

    public Catalog getDBSchema() {
        return m_catalog;
    }

    @SuppressWarnings({"unchecked"})
    public Class<? extends Element> getImplementationClass() {
        return null;
    }

    public String getLabel() {
        return m_folder.getLabel();
    }

    /**
     * XmlCatalogsInstance picks the version-specific catalog query from these.
     */
    ObjectQueries getQueries() {
        return m_folder.getQueries();
    }

    private XmlFolderImpl m_folder;
    private XmlCatalogImpl m_catalog;

    /**
     * This type string is shared with XmlCatalogImpl and with the query instance built for listing
     * catalogs.
     */
    static final String CATALOGS_TYPE = "CATALOGS";
}
