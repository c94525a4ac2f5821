package oracle.dbtools.raptor.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sleepycat.je.Transaction;

import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.javatools.util.Version;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SQL query as the XML definitions give it, for a range of database versions:
 * <pre>&lt;query [minversion="10.1"] [maxversion="11.2"] [constrained="true"]&gt;
 *   &lt;sql&gt;&lt;![CDATA[select ...]]&gt;&lt;/sql&gt;
 *   [&lt;columns&gt;&lt;column ...&gt;..&lt;/columns&gt;] [&lt;binds&gt;&lt;bind ...&gt;..&lt;/binds&gt;]
 *   [&lt;optionalBinds&gt;&lt;bind ...&gt;..&lt;/optionalBinds&gt;] [&lt;skipCols&gt;&lt;col&gt;NAME&lt;/col&gt;..&lt;/skipCols&gt;]
 * &lt;/query&gt;</pre>
 * "constrained" tells that the SQL already has a WHERE clause, so filters are added with AND.
 */
public class Query {
    private String m_sql;
    private Version m_minVersion;
    private Version m_maxVersion;
    private boolean m_constrained;
    private List<Column> m_cols = new ArrayList<Column>();
    private List<Bind> m_binds = new ArrayList<Bind>();
    private List<Bind> m_optionalBinds = new ArrayList<Bind>();
    private List<String> m_skipCols = new ArrayList<String>();

    public Query() {
    }

    public Query(Node node) {
        this(node, null);
    }

    Query(Node node, XLIFFHelper xliff) {
        Element e = (Element)node;
        // An empty minversion or maxversion means no bound, the same as a missing one.
        String min = QueryParameter.attr(e, "minversion"); //$NON-NLS-1$
        String max = QueryParameter.attr(e, "maxversion"); //$NON-NLS-1$
        m_minVersion = min != null && min.length() > 0 ? new Version(min) : null;
        m_maxVersion = max != null && max.length() > 0 ? new Version(max) : null;
        // Only true, in any case, makes the query constrained.
        m_constrained = Boolean.parseBoolean(QueryParameter.attr(e, "constrained")); //$NON-NLS-1$
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            String n = c.getNodeName();
            if ("sql".equals(n)) { //$NON-NLS-1$
                // The last sql child wins, trimmed.
                m_sql = c.getTextContent().trim();
            } else if ("columns".equals(n)) { //$NON-NLS-1$
                for (Node col : elements(c, "column")) { //$NON-NLS-1$
                    m_cols.add(new Column(col));
                }
            } else if ("binds".equals(n) || "optionalBinds".equals(n)) { //$NON-NLS-1$ //$NON-NLS-2$
                for (Node b : elements(c, "bind")) { //$NON-NLS-1$
                    Bind bind = new Bind(b);
                    if (xliff != null) {
                        bind.setPrompt(xliff.getTranslation(bind.getPrompt()));
                        bind.setTooltip(xliff.getTranslation(bind.getTooltip()));
                    }
                    ("binds".equals(n) ? m_binds : m_optionalBinds).add(bind); //$NON-NLS-1$
                }
            } else if ("skipCols".equals(n)) { //$NON-NLS-1$
                for (Node s : elements(c, "col")) { //$NON-NLS-1$
                    m_skipCols.add(s.getTextContent().trim());
                }
            }
        }
    }

    /**
     * Returns direct element children with exactly this name, in order; text, comments and deeper
     * elements are skipped.
     */
    static List<Node> elements(Node parent, String name) {
        List<Node> l = new ArrayList<Node>();
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(c.getNodeName())) {
                l.add(c);
            }
        }
        return l;
    }

    /** The queries a node holds: the node itself when it is a query element, else its query children. */
    public static List<Query> getQueries(Node node) {
        List<Query> queries = new ArrayList<Query>();
        if (node == null) {
            return queries;
        }
        if ("query".equals(node.getNodeName())) { //$NON-NLS-1$
            queries.add(new Query(node));
        } else {
            for (Node q : elements(node, "query")) { //$NON-NLS-1$
                queries.add(new Query(q));
            }
        }
        return queries;
    }

    /** One query element, with its bind prompts translated. */
    public static Query getQuery(Node node, XLIFFHelper xliff, Transaction txn) {
        // The node must be an element.
        return new Query(node, xliff);
    }

    public String getSql() {
        return m_sql;
    }

    /** The SQL text (what an EDITOR extension's tab runs). */
    @Override
    public String toString() {
        return m_sql;
    }

    public void setSql(String sql) {
        m_sql = sql;
    }

    public Version getMinversion() {
        return m_minVersion;
    }

    public Version getMaxversion() {
        return m_maxVersion;
    }

    public boolean isConstrained() {
        return m_constrained;
    }

    /**
     * The getters return the live lists, so changes made through them change this query.
     */
    public List<Column> getCols() {
        return m_cols;
    }

    public List<Bind> getBinds() {
        return m_binds;
    }

    public void setBinds(List<Bind> binds) {
        // A null list resets to a new empty one; a given list is kept, not copied.
        m_binds = binds != null ? binds : new ArrayList<Bind>();
    }

    public void addBind(Bind bind) {
        m_binds.add(bind);
    }

    public List<Bind> getOptionalBinds() {
        return m_optionalBinds;
    }

    public List<String> getSkipCols() {
        return m_skipCols;
    }

    /** Bind name to value, for the binds of this query. */
    public Map<String, Object> getBindValues() {
        // Keeps bind order. A name used twice keeps its first place and takes the last bind's
        // value.
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Bind b : m_binds) {
            m.put(b.getName(), b.getValue());
        }
        return m;
    }

    /** The query element, indented by indent tabs. */
    public String toXML(int indent) {
        // Child elements sit one tab deeper; columns and binds sit two tabs deeper.
        String tab = QueryParameter.indent(indent);
        StringBuilder sb = new StringBuilder(tab).append("<query"); //$NON-NLS-1$
        if (m_minVersion != null) {
            sb.append(" minversion=\"").append(m_minVersion).append('"'); //$NON-NLS-1$
        }
        if (m_maxVersion != null) {
            sb.append(" maxversion=\"").append(m_maxVersion).append('"'); //$NON-NLS-1$
        }
        if (m_constrained) {
            sb.append(" constrained=\"true\""); //$NON-NLS-1$
        }
        // The sql element is always written, with null SQL as empty text.
        sb.append(">\n").append(tab).append("\t<sql><![CDATA[").append(m_sql != null ? m_sql : "").append("]]></sql>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        if (!m_cols.isEmpty()) {
            sb.append(tab).append("\t<columns>\n"); //$NON-NLS-1$
            for (Column c : m_cols) {
                sb.append(c.toXML(indent + 2));
            }
            sb.append(tab).append("\t</columns>\n"); //$NON-NLS-1$
        }
        if (!m_binds.isEmpty()) {
            sb.append(tab).append("\t<binds>\n"); //$NON-NLS-1$
            for (Bind b : m_binds) {
                sb.append(b.toXML(indent + 2));
            }
            sb.append(tab).append("\t</binds>\n"); //$NON-NLS-1$
        }
        return sb.append(tab).append("</query>\n").toString(); //$NON-NLS-1$
    }
}
