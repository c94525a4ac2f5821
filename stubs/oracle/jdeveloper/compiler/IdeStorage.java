/*
 * Stand-in for the IDE host: a compiler storage backed by an IDE node, with properties a
 * translator and the log page share.
 */
package oracle.jdeveloper.compiler;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Node;
import oracle.ojc.interfaces.Storage;

public class IdeStorage implements Storage {
    public final Node node;
    private final Map<String, Object> _props = new HashMap<String, Object>();

    public IdeStorage(Node node) {
        this.node = node;
    }

    public String getName() {
        return node == null || node.getURL() == null ? "" : node.getURL().getPath();
    }

    public Object getProperty(String key) {
        return _props.get(key);
    }

    public void setProperty(String key, Object value) {
        _props.put(key, value);
    }

    public String toString() {
        return getName();
    }
}
