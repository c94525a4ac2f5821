package oracle.dbtools.raptor.utils;

import java.util.ArrayList;
import java.util.List;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the XML definitions (queries, actions, reports, navigator files): attributes, child
 * elements and their text. Every method takes a null node and answers null.
 */
public class XMLHelper {
    private XMLHelper() {
    }

    /** The value of an attribute, or null. */
    public static String getAttributeNode(Node node, String name) {
        // Text, document and other non-element nodes give null.
        if (!(node instanceof Element)) {
            return null;
        }
        Element e = (Element)node;
        // hasAttribute tells a missing attribute (null) apart from an empty one ("").
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    /**
     * The first child element of that name; a name starting with '/' or holding a path is an
     * XPath selection from the node.
     */
    public static XMLNode getChildNode(Node node, String name) {
        if (node == null || name == null) {
            return null;
        }
        // XPath needs an XMLNode. For other nodes the whole name is matched against child names,
        // and that never matches because XML names hold no '/'.
        if (name.indexOf('/') >= 0 && node instanceof XMLNode) {
            try {
                return (XMLNode)((XMLNode)node).selectSingleNode(name);
            } catch (XSLException e) {
                // An XPath that cannot be evaluated gives null, as if nothing matched.
                return null;
            }
        }
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(c.getNodeName())) {
                // The children must be XMLNode, as in a tree built by the oracle.xml parser.
                return (XMLNode)c;
            }
        }
        return null;
    }

    /** Every child element of that name, in document order. */
    public static XMLNode[] getChildNodes(Node node, String name) {
        List<XMLNode> nodes = new ArrayList<XMLNode>();
        if (node != null) {
            for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
                // name must not be null once the node has children. With no match the result is an
                // empty array, never null.
                if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(c.getNodeName())) {
                    nodes.add((XMLNode)c);
                }
            }
        }
        return nodes.toArray(new XMLNode[nodes.size()]);
    }

    /** The text of the child element of that name, or null when there is no such child. */
    public static String getNodeValue(Node node, String name) {
        Node child = getChildNode(node, name);
        // getTextContent joins the text of all descendants. An empty child gives "".
        return child != null ? child.getTextContent() : null;
    }
}
