/*
 * Stand-in for the IDE host: a map of named values shared by the pages of a dialog or wizard; find
 * also looks in the parent namespace.
 */
package oracle.ide.util;

import java.util.HashMap;
import java.util.Map;

public class Namespace {
    private final Map<Object, Object> values = new HashMap<Object, Object>();
    private final Namespace parent;

    public Namespace() {
        this(null);
    }

    public Namespace(Namespace parent) {
        this.parent = parent;
    }

    public Object get(Object key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public void put(Object key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    public Object remove(Object key) {
        synchronized (values) {
            return values.remove(key);
        }
    }

    /** The value here, else in the parents. */
    public Object find(String key) {
        Object v = get(key);
        return v != null || parent == null ? v : parent.find(key);
    }

    public boolean containsKey(Object key) {
        synchronized (values) {
            return values.containsKey(key);
        }
    }
}
