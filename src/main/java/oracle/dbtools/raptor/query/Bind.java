/*
 * Holds one bind's prompt, tooltip and value, with the name and type kept in QueryParameter. It is
 * built either from arguments or from a bind element, and toXML writes it back in the same element
 * form.
 */
package oracle.dbtools.raptor.query;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A bind of a query: its name (the :NAME in the SQL), data type, the prompt and tooltip the user
 * sees, and its value. Element form:
 * <pre>&lt;bind id="NAME" [type=..] [filterable="true"]&gt;&lt;prompt&gt;..&lt;/prompt&gt;
 *   &lt;tooltip&gt;..&lt;/tooltip&gt;&lt;value&gt;..&lt;/value&gt;&lt;/bind&gt;</pre>
 */
public class Bind extends QueryParameter {
    private String m_prompt;
    private String m_tooltip;
    private String m_value;

    public Bind(String name, String type, String prompt, String value, String tooltip) {
        setName(name);
        setType(type);
        m_prompt = prompt;
        m_value = value;
        m_tooltip = tooltip;
    }

    public Bind(Node node) {
        // read takes the type and filter flags from the attributes, and then the id becomes the
        // name; a missing id leaves the name null.
        read(node);
        setName(attr((Element)node, "id")); //$NON-NLS-1$
        // Children are matched by node name only, so unknown children are ignored and a repeated
        // child keeps its last text.
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            String n = c.getNodeName();
            if ("prompt".equals(n)) { //$NON-NLS-1$
                m_prompt = c.getTextContent();
            } else if ("tooltip".equals(n)) { //$NON-NLS-1$
                m_tooltip = c.getTextContent();
            } else if ("value".equals(n)) { //$NON-NLS-1$
                m_value = c.getTextContent();
            }
        }
    }

    public String getPrompt() {
        return m_prompt;
    }

    public void setPrompt(String prompt) {
        m_prompt = prompt;
    }

    public String getTooltip() {
        return m_tooltip;
    }

    public void setTooltip(String tooltip) {
        m_tooltip = tooltip;
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }

    @Override
    public String toXML(int indent) {
        StringBuilder sb = new StringBuilder(indent(indent));
        sb.append("<bind id=\"").append(escape(getName())).append('"').append(commonAttributes()).append('>'); //$NON-NLS-1$
        // The prompt and tooltip are always written, empty when null, so reading the element back
        // gives empty strings rather than null.
        sb.append("<prompt><![CDATA[").append(m_prompt != null ? m_prompt : "").append("]]></prompt>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sb.append("<tooltip><![CDATA[").append(m_tooltip != null ? m_tooltip : "").append("]]></tooltip>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // A null value writes no value element, so reading it back gives null again.
        if (m_value != null) {
            sb.append("<value><![CDATA[").append(m_value).append("]]></value>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return sb.append("</bind>\n").toString(); //$NON-NLS-1$
    }
}
