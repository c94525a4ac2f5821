// Stand-in for the maker's XML parser, over the JDK's DOM: a parse error.
package oracle.xml.parser.v2;

import org.xml.sax.SAXParseException;

public class XMLParseException extends org.xml.sax.SAXException {
    public XMLParseException(SAXParseException cause) {
        super(cause.getMessage(), cause);
    }
}
