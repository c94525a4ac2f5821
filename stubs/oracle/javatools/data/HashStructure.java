// Stand-in for the IDE host: oracle.javatools.data.HashStructure, a tree of named values
// (strings, numbers, booleans, nested HashStructures and ListStructures) that tells its
// StructureChangeListeners when a value changes.
package oracle.javatools.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HashStructure {
    private final Map<String, Object> _map = new LinkedHashMap<String, Object>();
    private final List<StructureChangeListener> _listeners = new ArrayList<StructureChangeListener>();
    private HashStructure[] _chain;
    private boolean _dirty;
    private HashStructure _parent;
    private String _keyInParent;

    protected HashStructure() {
    }

    public static HashStructure newInstance() {
        return new HashStructure();
    }

    /** A structure whose reads fall back to the given ones, in order; writes go to the first. */
    public static HashStructure newChainForOverriding(HashStructure[] chain) {
        HashStructure h = new HashStructure();
        h._chain = chain;
        return h;
    }

    private HashStructure target() {
        return _chain != null && _chain.length > 0 ? _chain[0] : this;
    }

    public Object getObject(String key) {
        if (_chain != null) {
            for (HashStructure h : _chain) {
                if (h != null && h.containsKey(key)) {
                    return h.getObject(key);
                }
            }
            return null;
        }
        synchronized (_map) {
            return _map.get(key);
        }
    }

    public boolean containsKey(String key) {
        if (_chain != null) {
            for (HashStructure h : _chain) {
                if (h != null && h.containsKey(key)) {
                    return true;
                }
            }
            return false;
        }
        synchronized (_map) {
            return _map.containsKey(key);
        }
    }

    public Set<String> keySet() {
        if (_chain != null) {
            Set<String> keys = new LinkedHashSet<String>();
            for (HashStructure h : _chain) {
                if (h != null) {
                    keys.addAll(h.keySet());
                }
            }
            return keys;
        }
        synchronized (_map) {
            return new LinkedHashSet<String>(_map.keySet());
        }
    }

    public void putObject(String key, Object value) {
        HashStructure t = target();
        if (t != this) {
            t.putObject(key, value);
            return;
        }
        Object old;
        synchronized (_map) {
            old = value == null ? _map.remove(key) : _map.put(key, value);
        }
        if (value instanceof HashStructure) {
            ((HashStructure) value)._parent = this;
            ((HashStructure) value)._keyInParent = key;
        }
        if (old == null ? value != null : !old.equals(value)) {
            _dirty = true;
            fire(key, old, value);
        }
    }

    public Object remove(String key) {
        HashStructure t = target();
        if (t != this) {
            return t.remove(key);
        }
        Object old;
        synchronized (_map) {
            old = _map.remove(key);
        }
        if (old != null) {
            _dirty = true;
            fire(key, old, null);
        }
        return old;
    }

    public void clear() {
        for (String key : keySet()) {
            remove(key);
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Object o = getObject(key);
        return o == null ? def : o.toString();
    }

    public void putString(String key, String value) {
        putObject(key, value);
    }

    /** Like putString; when markDirty is false the dirty flag stays as it was. */
    public void putString(String key, String value, boolean markDirty) {
        boolean was = _dirty;
        putObject(key, value);
        if (!markDirty) {
            _dirty = was;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        Object o = getObject(key);
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        return o == null ? def : Boolean.parseBoolean(o.toString().trim());
    }

    public void putBoolean(String key, boolean value) {
        putObject(key, Boolean.valueOf(value));
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        Object o = getObject(key);
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? def : Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void putInt(String key, int value) {
        putObject(key, Integer.valueOf(value));
    }

    public long getLong(String key, long def) {
        Object o = getObject(key);
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return o == null ? def : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void putLong(String key, long value) {
        putObject(key, Long.valueOf(value));
    }

    public HashStructure getHashStructure(String key) {
        Object o = getObject(key);
        return o instanceof HashStructure ? (HashStructure) o : null;
    }

    public HashStructure getOrCreateHashStructure(String key) {
        HashStructure h = getHashStructure(key);
        if (h == null) {
            h = newInstance();
            putHashStructure(key, h);
        }
        return h;
    }

    public void putHashStructure(String key, HashStructure value) {
        putObject(key, value);
    }

    public ListStructure getListStructure(String key) {
        Object o = getObject(key);
        return o instanceof ListStructure ? (ListStructure) o : null;
    }

    public ListStructure getOrCreateListStructure(String key) {
        ListStructure l = getListStructure(key);
        if (l == null) {
            l = ListStructure.newInstance();
            putListStructure(key, l);
        }
        return l;
    }

    public void putListStructure(String key, ListStructure value) {
        putObject(key, value);
    }

    /** The value under key as a list: a ListStructure's items, or a single value alone. */
    public List getAsList(String key) {
        Object o = getObject(key);
        if (o == null) {
            return Collections.EMPTY_LIST;
        }
        if (o instanceof ListStructure) {
            return new ArrayList((ListStructure) o);
        }
        return Collections.singletonList(o);
    }

    public boolean isDirty() {
        return _dirty;
    }

    public void markDirty(boolean dirty) {
        _dirty = dirty;
    }

    /** Copies every value (nested structures deeply) into target, or a new structure if null. */
    public HashStructure copyTo(HashStructure target) {
        if (target == null) {
            target = newInstance();
        }
        for (String key : keySet()) {
            target.putObject(key, copyValue(getObject(key)));
        }
        return target;
    }

    static Object copyValue(Object o) {
        if (o instanceof HashStructure) {
            return ((HashStructure) o).copyTo(null);
        }
        if (o instanceof ListStructure) {
            return ((ListStructure) o).copyTo(null);
        }
        return o;
    }

    public void addStructureChangeListener(StructureChangeListener l) {
        synchronized (_listeners) {
            if (!_listeners.contains(l)) {
                _listeners.add(l);
            }
        }
    }

    public void removeStructureChangeListener(StructureChangeListener l) {
        synchronized (_listeners) {
            _listeners.remove(l);
        }
    }

    private void fire(String key, Object old, Object value) {
        deliver(new ChangeInfo(key, old, value));
    }

    /** Tells this structure's listeners, then those of the structures holding it. */
    private void deliver(ChangeInfo info) {
        StructureChangeListener[] ls;
        synchronized (_listeners) {
            ls = _listeners.toArray(new StructureChangeListener[0]);
        }
        StructureChangeEvent ev = new StructureChangeEvent(this, new ChangeInfo[] { info });
        for (StructureChangeListener l : ls) {
            l.structureValuesChanged(ev);
        }
        if (_parent != null && _parent.getObject(_keyInParent) == this) {
            _parent._dirty = true;
            _parent.deliver(info);
        }
    }

    public String toString() {
        return _chain != null ? keySet().toString() : _map.toString();
    }
}
