package oracle.dbtools.raptor.query;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.javatools.util.Version;
import oracle.javatools.db.DBException;

import org.w3c.dom.Node;

/**
 * The version-dependent queries of a navigator node (the query children of a queries element),
 * read on first use.
 */
public class ObjectQueries {
    private final Node m_node;
    /**
     * An empty list means not yet read, so a node without query children is read again on every
     * lookup.
     */
    private List<Query> m_queries = new ArrayList<Query>();

    public ObjectQueries(Node queriesNode) {
        m_node = queriesNode;
    }

    public int getLoadedQueryCount() {
        return m_queries.size();
    }

    /** Reads the queries of the node, their bind prompts translated through xliff (may be null). */
    public synchronized void initQueries(XLIFFHelper xliff) {
        // The list is built aside and swapped in whole. Without xliff, prompts stay untranslated.
        List<Query> l = new ArrayList<Query>();
        if (m_node != null) {
            for (Node q : Query.elements(m_node, "query")) { //$NON-NLS-1$
                l.add(new Query(q, xliff));
            }
        }
        m_queries = l;
    }

    private synchronized List<Query> queries() {
        // A first lookup before initQueries reads the queries untranslated.
        if (m_queries.isEmpty()) {
            initQueries(null);
        }
        return m_queries;
    }

    public Query getQuery(Version version) {
        return QueryUtils.getQuery(queries(), version);
    }

    /** The query for the version of the named connection's database (opened if needed). */
    public Query getQuery(String connName) {
        return getQuery(connName, true);
    }

    /** With connect false, a connection that is not open gives the newest query. */
    public Query getQuery(String connName, boolean connect) {
        Connection conn = null;
        try {
            // With connect true the connection is opened if needed. A DBException counts as no
            // connection.
            if (connect || Connections.getInstance().isConnectionOpen(connName)) {
                conn = Connections.getInstance().getConnection(connName);
            }
        } catch (DBException e) {
            conn = null;
        }
        // No connection passes a null version.
        return getQuery(conn != null ? DBUtil.getDbVersion(conn) : null);
    }
}
