// Stand-in for the maker's XML parser, over the JDK's DOM: a parsed document.
package oracle.xml.parser.v2;

import org.w3c.dom.Document;

public interface XMLDocument extends XMLNode, Document {
}
