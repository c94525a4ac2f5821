/*
 * Base for navigator items read from XML. It keeps an item type, the owning descriptor, and the
 * icon resource key taken from the node's icon element. The icon is loaded through the descriptor
 * on first request and cached. getPath resolves any resource key through the same descriptor.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.ide.model.Element;
import oracle.xml.parser.v2.XMLNode;

class XmlDatabaseItem implements DatabaseItem, NavigatorXmlElements {
    protected XmlDatabaseItem(XMLNode node, NavigatorDescriptor desc, String type) {
        m_type = type;
        m_desc = desc;
        m_iconKey = XmlNavigatorUtils.getAttributeValue("icon", "RSKEY", node);
    }

    /**
     * Returns null when the node had no icon key. Being final, subclasses cannot change this
     * lookup.
     */
    public final Icon getIcon() {
        if (m_icon == null && m_iconKey != null)
            m_icon = XmlNavigatorUtils.getIcon(m_iconKey, m_desc);
        return m_icon;
    }

    @SuppressWarnings({"unchecked"})
    public Class<? extends Element> getImplementationClass() {
        return null;
    }

    public final String getType() {
        return m_type;
    }

    /**
     * Needs a non-null descriptor, since the key is resolved through it directly.
     */
    public String getPath(String resKey) {
        return m_desc.getResource(resKey);
    }

    protected NavigatorDescriptor getDescriptor() {
        return m_desc;
    }
    private String m_type;
    private String m_iconKey;
    private Icon m_icon;
    private NavigatorDescriptor m_desc;
}
