/*
 * Holds a script's language and code, both read once from an XML node when the object is built.
 */
package oracle.dbtools.scripting;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A script given in an XML definition: &lt;script language="..."&gt;code&lt;/script&gt;.
 */
public class Script {
    private final String m_language;
    private final String m_code;

    public Script(Node node) {
        String lang = node instanceof Element ? ((Element) node).getAttribute("language") : "";
        // A non-element node, or a missing or empty language attribute, gives "javascript".
        m_language = lang.length() > 0 ? lang : "javascript";
        m_code = node.getTextContent();
    }

    public String getLanguage() {
        return m_language;
    }

    public String getCode() {
        return m_code;
    }
}
