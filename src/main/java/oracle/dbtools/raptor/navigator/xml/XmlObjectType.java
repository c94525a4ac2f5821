/*
 * Describes one navigator object type read from an XML element: the type string, a node descriptor
 * built from the element's single "node" child, and an includesSyns flag. The node descriptor may
 * be a custom implementation class that delegates to the XML-backed node, or the XML node itself;
 * folders come from the shared folder-owner code.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.xml.parser.v2.XMLNode;

public class XmlObjectType extends XmlFolderOwner implements ObjectType {

    private String m_type;
    private DatabaseObject m_nodeImpl;

    public XmlObjectType(String name, String type,
                         NavigatorDescriptor desc, XMLNode node) {
        super(name, desc, node);
        m_type = type;
        // Runs during construction; when the element has no "node" child, m_nodeImpl stays null
        // and getNode returns null.
        initNode(node);
        
        String obj = XmlNavigatorUtils.getAttributeValue("", "includesSyns", node);
        // Boolean.valueOf yields true only for "true" in any letter case; any other value,
        // including null, gives false.
        this.m_includesSyns = Boolean.valueOf(obj);
    }

    @Override
    public String getType() {
        return m_type;
    }


    @Override
    public DatabaseObject getNode() {
        return m_nodeImpl;
    }

    private void initNode(XMLNode node) {
        XMLNode nodeElement =
            XmlNavigatorUtils.getSingleElement("node", node);
        if (nodeElement != null) {
            XmlNodeImpl nodeImpl = new XmlNodeImpl(this, m_desc, nodeElement);
            // An optional implementation class named in the node element, created through its
            // no-argument constructor.
            final Class clazz = nodeImpl.getDBObjectImplementationClass();
            if (clazz != null) {
                assert AbstractNodeImpl.class.isAssignableFrom(clazz);
                try {
                    AbstractNodeImpl dbImpl = (AbstractNodeImpl) clazz.newInstance();
                    dbImpl.setItemDelegate(nodeImpl);
                    m_nodeImpl = dbImpl;
                } catch (Exception e) {
                    // On failure a warning is logged with the first stack frame as its message,
                    // and the plain XML node is used, so the node is still set.
                    Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                               e.getStackTrace()[0].toString(),
                                                               e);
                    m_nodeImpl = nodeImpl;
                }
            } else {
                m_nodeImpl = nodeImpl;
            }
        }
    }
    
    /**
     * Whether synonyms are listed along with objects of this type, as set by the
     * includesSyns attribute of the node.
     * @return true if synonyms are included
     */
    @Override
    boolean isIncludesSynonyms() {
        return m_includesSyns;
    }


    @Override
    public DatabaseFolder[] getFolders() {
        return getFoldersImpl();
    }

}
