// Stand-in for the maker's XML parser, over the JDK's DOM: a node that answers XPath selections.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface XMLNode extends Node {
    NodeList selectNodes(String xpath) throws XSLException;

    Node selectSingleNode(String xpath) throws XSLException;
}
