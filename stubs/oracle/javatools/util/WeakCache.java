// Stand-in for the IDE host: oracle.javatools.util.WeakCache, a map whose values may be
// dropped by the garbage collector once nothing else refers to them.
package oracle.javatools.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakCache<K, V> {
    private final Map<K, WeakReference<V>> _map = new HashMap<K, WeakReference<V>>();

    public synchronized V get(K key) {
        WeakReference<V> r = _map.get(key);
        V v = r == null ? null : r.get();
        if (r != null && v == null) {
            _map.remove(key);
        }
        return v;
    }

    public synchronized V put(K key, V value) {
        WeakReference<V> r = _map.put(key, new WeakReference<V>(value));
        return r == null ? null : r.get();
    }

    public synchronized V remove(K key) {
        WeakReference<V> r = _map.remove(key);
        return r == null ? null : r.get();
    }
}
