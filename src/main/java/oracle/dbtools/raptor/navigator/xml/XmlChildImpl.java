/*
 * Describes one child type of a navigator object, parsed from its XML node: the queries element,
 * node type, provider class name, show-folder flag, and an optional folder element holding label
 * and icon keys. Queries, the provider class, the folder icon and the folder label are resolved on
 * first use and cached in fields. The descriptor passed in resolves the resource keys for the
 * label and icon.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.ChildType;
import oracle.dbtools.raptor.navigator.model.FilterChildProvider;
import oracle.dbtools.raptor.query.ObjectQueries;
import oracle.xml.parser.v2.XMLNode;

public class XmlChildImpl extends XmlDatabaseItem implements ChildType, NavigatorXmlElements {
    XmlChildImpl(String childType, NavigatorDescriptor desc, String ownerType, XMLNode node) {
        // The owner type goes to XmlDatabaseItem as the item type, so getType returns the owner's
        // type; the child type is kept separately.
        super(node, desc, ownerType);

        m_queries = new ObjectQueries(XmlNavigatorUtils.getSingleElement("queries", node));

        m_nodeType = XmlNavigatorUtils.getAttributeValue("", "nodeType", node);
        m_childType = childType;
        m_provImpl = XmlNavigatorUtils.getAttributeValue("", "provImplClass", node);
        // Boolean.valueOf yields false for a missing attribute or any value other than "true" in
        // any letter case.
        m_showFolder = Boolean.valueOf(XmlNavigatorUtils.getAttributeValue("", "showFolder", node)).booleanValue();

        // The folder element is optional. Without it, the label falls back to the child type and
        // the folder icon stays null.
        XMLNode tmp = XmlNavigatorUtils.getSingleElement("folder", node);
        if (tmp != null) {
            m_labelKey = XmlNavigatorUtils.getAttributeValue("label", "RSKEY", tmp);
            m_iconKey = XmlNavigatorUtils.getAttributeValue("icon", "RSKEY", tmp);
            // An icon resource key wins; the icon path is read only when no key is given.
            if (m_iconKey == null)
                m_iconPath = XmlNavigatorUtils.getAttributeValue("icon", "PATH", tmp);
        }
    }

    ObjectQueries getQueries() {
        // Initializes the queries on the first call that finds none loaded, and returns the same
        // object afterwards.
        if (m_queries.getLoadedQueryCount() == 0)
            m_queries.initQueries(null);
        return m_queries;
    }

    String getNodeType() {
        return m_nodeType;
    }

    public String getChildType() {
        return m_childType;
    }

    @SuppressWarnings({"unchecked"})
    Class<? extends FilterChildProvider> getProviderImpl() {
        // Loads the provider class once by name. If the class is not found, the error is swallowed
        // and null is returned, and the load is tried again on the next call because the field
        // stays null.
        if (m_provImplClass == null && m_provImpl != null) {
            try {
                m_provImplClass = (Class<? extends FilterChildProvider>)Class.forName(m_provImpl);
                // This check runs only when assertions are enabled.
                assert (FilterChildProvider.class.isAssignableFrom(m_provImplClass));
            } catch (ClassNotFoundException e) {
            }
        }
        return m_provImplClass;
    }

    public boolean showAsFolder() {
        return m_showFolder;
    }

    public Icon getFolderIcon() {
        // Resolves the icon through the descriptor's resources when a key exists, otherwise from
        // the path. With neither, it stays null and this branch runs again on every call.
        if (m_icon == null) {
            if (m_iconKey != null)
                m_icon = XmlNavigatorUtils.getIcon(m_iconKey, getDescriptor());
            else if (m_iconPath != null)
                m_icon = XmlNavigatorUtils.getIcon(m_iconPath);
        }
        return m_icon;
    }

    public String getFolderLabel() {
        if (m_label == null) {
            NavigatorDescriptor desc = getDescriptor();
            // Uses the resource for the label key when both a descriptor and a key exist;
            // otherwise the label is the child type name. For example, with no folder element, the
            // label is just the child type.
            if (desc != null && m_labelKey != null)
                m_label = desc.getResource(m_labelKey);
            else
                m_label = m_childType;
        }
        return m_label;
    }

    private ObjectQueries m_queries;
    private String m_nodeType;
    private String m_childType;
    private boolean m_showFolder;
    private String m_labelKey;
    private String m_label;
    private String m_iconKey;
    private String m_iconPath;
    private Icon m_icon;
    private String m_provImpl;
    private Class<? extends FilterChildProvider> m_provImplClass;
}
