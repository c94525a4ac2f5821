// Stand-in for the maker's XML parser, over the JDK's DOM: an XPath evaluation error.
package oracle.xml.parser.v2;

public class XSLException extends Exception {
    public XSLException(String message, Throwable cause) {
        super(message, cause);
    }
}
