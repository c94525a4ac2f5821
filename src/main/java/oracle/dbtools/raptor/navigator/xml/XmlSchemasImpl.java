/*
 * Descriptor for the schemas list, built from an XML element as an object type of kind SCHEMAS.
 * The first folder of that type supplies the icon, label and queries; its node descriptor is
 * wrapped as the schema descriptor used for each schema child.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.query.ObjectQueries;
import oracle.ide.model.Element;
import oracle.xml.parser.v2.XMLNode;

class XmlSchemasImpl extends XmlBaseElement implements DBSchemas, NavigatorXmlElements {

    static final String SCHEMAS_TYPE = "SCHEMAS";

    private XmlFolderImpl m_folder;
    private XmlSchemaImpl m_schema;

    XmlSchemasImpl(String label, NavigatorDescriptor desc, XMLNode node) {
        super(label);
        XmlObjectType nodeImpl = new XmlObjectType(label, SCHEMAS_TYPE, desc, node);
        // The element must define at least one folder, and it must be an XmlFolderImpl; otherwise
        // construction throws.
        m_folder = (XmlFolderImpl) nodeImpl.getFolders()[0];
        m_schema = new XmlSchemaImpl(nodeImpl.getNode());
    }


    @Override
    public Icon getIcon() {
        return m_folder.getIcon();
    }

    @Override
    public DBSchema getDBSchema() {
        return m_schema;
    }

    ObjectQueries getQueries() {
        return m_folder.getQueries();
    }

    @Override
    public String getType() {
        return SCHEMAS_TYPE;
    }

    @Override
    public String getLabel() {
        return m_folder.getLabel();
    }


    @Override
    public Class<Element> getImplementationClass() {
        return null;
    }
}
