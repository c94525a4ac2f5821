package oracle.dbtools.raptor.query;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named value of a query: a result column or a bind. It may be offered as a filter
 * ("filterable"), be applied by default ("defaultFilter"), and has a data type ("type", e.g.
 * NUMBER, DATE, COMPLEX_PREDICATE).
 */
public abstract class QueryParameter {
    private String m_name;
    private String m_type;
    private boolean m_filterable;
    private boolean m_defaultFilter;

    public QueryParameter() {
    }

    /** Reads type, filterable and defaultFilter from the element's attributes. */
    protected void read(Node node) {
        // A node that is not an element leaves all fields as they were.
        if (node instanceof Element) {
            Element e = (Element)node;
            // A missing attribute gives null, so commonAttributes writes no type.
            m_type = attr(e, "type"); //$NON-NLS-1$
            // parseBoolean reads a missing attribute (null) and any text but "true" as false.
            m_filterable = Boolean.parseBoolean(attr(e, "filterable")); //$NON-NLS-1$
            m_defaultFilter = Boolean.parseBoolean(attr(e, "defaultFilter")); //$NON-NLS-1$
        }
    }

    static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getType() {
        return m_type;
    }

    public void setType(String type) {
        m_type = type;
    }

    public boolean isFilterable() {
        return m_filterable;
    }

    public boolean isDefaultFilter() {
        return m_defaultFilter;
    }

    /** The parameter as an XML element, indented by indent tabs. */
    public abstract String toXML(int indent);

    /**
     * Zero or a negative n gives an empty string.
     */
    protected static String indent(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }

    protected static String escape(String s) {
        // The ampersand is replaced first so the entities added for < and the quote are not
        // escaped a second time. Null becomes an empty string.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    }

    protected String commonAttributes() {
        StringBuilder sb = new StringBuilder();
        // Only non-default values are written, so read gives back the same type and flags: a
        // missing attribute means null or false.
        if (m_type != null) {
            sb.append(" type=\"").append(escape(m_type)).append('"'); //$NON-NLS-1$
        }
        if (m_filterable) {
            sb.append(" filterable=\"true\""); //$NON-NLS-1$
        }
        if (m_defaultFilter) {
            sb.append(" defaultFilter=\"true\""); //$NON-NLS-1$
        }
        return sb.toString();
    }
}
