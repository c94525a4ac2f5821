package oracle.dbtools.raptor.query;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A result column of a query. Element form:
 * <pre>&lt;column id="NAME" [type=..] [filterable="true"] [editable="false"] [notNull="true"]
 *   [align=..] [valign=..] [format=..] [cellEditor=class] [cellRenderer=class] [cellPopup=class]&gt;
 *   &lt;colName&gt;OBJECT_NAME&lt;/colName&gt; &lt;/column&gt;</pre>
 * The id is the key a row value is kept under; the name is the result set column it is read
 * from (the id when no colName is given). Other attributes are kept as properties.
 */
public class Column extends QueryParameter {
    private String m_id;
    /**
     * A column is editable unless the element says otherwise.
     */
    private boolean m_editable = true;
    private boolean m_notNull;
    private final Map<String, String> m_props = new HashMap<String, String>();

    public Column() {
    }

    public Column(Node node) {
        read(node);
        Element e = (Element)node;
        m_id = attr(e, "id"); //$NON-NLS-1$
        // Every attribute, id included, is kept as a property. toXML skips id here because it
        // writes it first.
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            m_props.put(a.getNodeName(), a.getNodeValue());
        }
        // Only false, in any case, makes the column read-only, and only true, in any case, makes
        // it not-null. A missing attribute keeps the defaults.
        m_editable = !"false".equalsIgnoreCase(attr(e, "editable")); //$NON-NLS-1$ //$NON-NLS-2$
        m_notNull = Boolean.parseBoolean(attr(e, "notNull")); //$NON-NLS-1$
        String name = null;
        // The last colName wins, trimmed. Without one, the name attribute is used, then the id.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if ("colName".equals(c.getNodeName())) { //$NON-NLS-1$
                name = c.getTextContent().trim();
            }
        }
        if (name == null) {
            name = attr(e, "name"); //$NON-NLS-1$
        }
        setName(name != null ? name : m_id);
    }

    public String getID() {
        return m_id;
    }

    public void setID(String id) {
        m_id = id;
    }

    public boolean isEditable() {
        return m_editable;
    }

    public boolean isNotNull() {
        return m_notNull;
    }

    /**
     * Returns the raw attribute value, or null when the element had none.
     */
    public String getProperty(String key) {
        return m_props.get(key);
    }

    private String prop(String key, String def) {
        String v = m_props.get(key);
        return v != null ? v : def;
    }

    /**
     * Defaults are align LEFT, valign TOP and an empty format.
     */
    public String getAlign() {
        return prop("align", "LEFT"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getVAlign() {
        return prop("valign", "TOP"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getFormat() {
        return prop("format", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getCellEditor() {
        return m_props.get("cellEditor"); //$NON-NLS-1$
    }

    public String getCellRenderer() {
        return m_props.get("cellRenderer"); //$NON-NLS-1$
    }

    public String getCellPopup() {
        return m_props.get("cellPopup"); //$NON-NLS-1$
    }

    @Override
    public String toXML(int indent) {
        StringBuilder sb = new StringBuilder(indent(indent)).append("<column"); //$NON-NLS-1$
        if (m_id != null) {
            sb.append(" id=\"").append(escape(m_id)).append('"'); //$NON-NLS-1$
        }
        // Properties come out in HashMap order, which may differ from the source. Attribute names
        // are written as they are; only values are escaped. A Column from the no-argument
        // constructor writes no editable or notNull attribute.
        for (Map.Entry<String, String> e : m_props.entrySet()) {
            if (!"id".equals(e.getKey())) { //$NON-NLS-1$
                sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"'); //$NON-NLS-1$
            }
        }
        // The name is always written as colName, even when it equals the id, and null is written
        // as empty.
        sb.append("><colName><![CDATA[").append(getName() != null ? getName() : "").append("]]></colName></column>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return sb.toString();
    }
}
