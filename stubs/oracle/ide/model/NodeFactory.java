/*
 * Stand-in for the IDE host: keeps one node per URL, created by the URL's recognizer.
 */
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NodeFactory {
    private static final Map<String, Node> NODES = new LinkedHashMap<String, Node>();

    private NodeFactory() {
    }

    public static synchronized Node find(URL url) {
        return url != null ? NODES.get(url.toString()) : null;
    }

    public static Node findOrCreate(URL url) throws IllegalAccessException, InstantiationException {
        Node n = find(url);
        if (n == null) {
            Object[] rc = Recognizer.find(url);
            n = register(((Recognizer) rc[0]).create(url, (Class) rc[1]));
        }
        return n;
    }

    public static <V> V findOrCreate(Class<V> nodeClass, URL url)
        throws IllegalAccessException, InstantiationException {
        Node n = find(url);
        if (n == null) {
            n = register(new Recognizer().create(url, nodeClass));
        }
        return nodeClass.cast(n);
    }

    private static synchronized Node register(Node n) {
        Node old = NODES.get(n.getURL().toString());
        if (old != null) {
            return old;
        }
        NODES.put(n.getURL().toString(), n);
        return n;
    }

    /** Drops the node from the cache (when its URL changes or it is deleted). */
    public static synchronized void uncache(URL url) {
        NODES.remove(url.toString());
    }

    /** The nodes that are open. */
    public static synchronized Iterator<Node> getOpenNodes() {
        ArrayList<Node> open = new ArrayList<Node>();
        for (Node n : NODES.values()) {
            if (n.isOpen()) {
                open.add(n);
            }
        }
        return open.iterator();
    }
}
