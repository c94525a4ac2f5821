/*
 * Loads named SQL queries from an XML resource on the class path into a map from id to a list of
 * Query objects. getQueryXMLSupport is the entry point: it parses each path once and caches the
 * result in a static map. getQuery passes the list for an id, with a connection, to
 * QueryUtils.getQuery. A missing resource leaves the map empty, and a parse failure keeps whatever
 * queries were read before it.
 */
package oracle.dbtools.raptor.query;

import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Named queries read from an XML resource of the class path: every query element with an id
 * attribute, anywhere in the file; one id may have several queries for different versions.
 * getQuery picks the one for the connection's database version.
 */
public class QueryXMLSupport {
    /**
     * Keyed by the path exactly as passed, so "a/q.xml" and "/a/q.xml" are two entries that parse
     * the same resource; access is guarded by the synchronized getQueryXMLSupport.
     */
    private static final Map<String, QueryXMLSupport> s_files = new HashMap<String, QueryXMLSupport>();
    private final Map<String, List<Query>> m_queries = new HashMap<String, List<Query>>();

    private QueryXMLSupport(String path) {
        // Class.getResourceAsStream resolves a name without a leading slash against this class's
        // package, so the slash is added to read every path from the class-path root.
        InputStream in = QueryXMLSupport.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path); //$NON-NLS-1$ //$NON-NLS-2$
        if (in == null) {
            Logger.getLogger(QueryXMLSupport.class.getName()).warning("No query file " + path); //$NON-NLS-1$
            // The empty instance is still cached by getQueryXMLSupport, so a missing file is not
            // looked up again.
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList nl = doc.getElementsByTagName("query"); //$NON-NLS-1$
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element)nl.item(i);
                // The id is taken from the query element itself or else from its parent element,
                // so several query elements inside one element with id="x" all go into the list
                // for "x".
                Node idHolder = e.hasAttribute("id") ? e : e.getParentNode(); //$NON-NLS-1$
                // A root query element has the Document as its parent, which is not an Element.
                // getAttribute returns "" for an absent attribute, so a query with no id on either
                // element is skipped.
                String id = idHolder instanceof Element ? ((Element)idHolder).getAttribute("id") : ""; //$NON-NLS-1$ //$NON-NLS-2$
                if (id.length() == 0) {
                    continue;
                }
                List<Query> l = m_queries.get(id);
                if (l == null) {
                    l = new ArrayList<Query>();
                    m_queries.put(id, l);
                }
                // Each list keeps the document order of its queries.
                l.add(new Query(e));
            }
        } catch (Exception e) {
            Logger.getLogger(QueryXMLSupport.class.getName()).log(Level.WARNING, path, e);
        } finally {
            try {
                in.close();
            } catch (java.io.IOException e) {
                // nothing to do
            }
        }
    }

    /** The queries of a resource ("/a/b/file.xml"), read once. */
    public static synchronized QueryXMLSupport getQueryXMLSupport(String path) {
        QueryXMLSupport s = s_files.get(path);
        if (s == null) {
            s = new QueryXMLSupport(path);
            s_files.put(path, s);
        }
        return s;
    }

    public Query getQuery(String id, Connection conn) {
        // An unknown id passes null to QueryUtils.getQuery.
        return QueryUtils.getQuery(m_queries.get(id), conn);
    }

    public Query getQuery(String id, String connName) {
        Connection conn = null;
        try {
            // Connections.getConnection opens the shared connection if it is not open yet; a null
            // name or a DBException leaves conn null, and that null is passed on.
            conn = connName != null ? Connections.getInstance().getConnection(connName) : null;
        } catch (DBException e) {
            conn = null;
        }
        return getQuery(id, conn);
    }
}
