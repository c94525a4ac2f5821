/*
 * Builds a ConnectionType from an XML node. It instantiates the ConnectionTypeDetails subclass
 * named by the implClass attribute, or falls back to the base class when the attribute is missing
 * or the class cannot be loaded, cast or created.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.xml.parser.v2.XMLNode;

public class XmlConnectionType extends ConnectionType {
    public XmlConnectionType(XMLNode node, NavigatorDescriptor desc) {
        super();
        ConnectionTypeDetails instance = null;
        String className = XmlNavigatorUtils.getAttributeValue("", "implClass", node);
        if (className != null) {
            try {
                Class<? extends ConnectionTypeDetails> cls = Class.forName(className).asSubclass(ConnectionTypeDetails.class);
                instance = cls.newInstance();
            } catch (Exception e) {
            }
        } 
        if (instance == null)
            instance = new ConnectionTypeDetails();
        // Both the custom and the fallback details are initialized from the same node and
        // descriptor before being attached.
        instance.init(node, desc);
        setDetails(instance);
    }
}
