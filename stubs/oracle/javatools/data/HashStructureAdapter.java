// Stand-in for the IDE host: oracle.javatools.data.HashStructureAdapter, the base of typed
// settings classes that read and write one HashStructure.
package oracle.javatools.data;

import java.lang.reflect.Constructor;

public abstract class HashStructureAdapter {
    protected final HashStructure _hash;

    protected HashStructureAdapter(HashStructure hash) {
        _hash = hash;
    }

    /** The HashStructure under key in the storage's properties, created if absent. */
    protected static HashStructure findOrCreate(PropertyStorage storage, String key) {
        return storage.getProperties().getOrCreateHashStructure(key);
    }

    public HashStructure getHashStructure() {
        return _hash;
    }

    /** Copies this adapter's values into target (a new instance of this class if null). */
    public Object copyTo(Object target) {
        if (target == null) {
            try {
                Constructor<? extends HashStructureAdapter> c = getClass().getDeclaredConstructor();
                c.setAccessible(true);
                target = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create a copy of " + getClass().getName(), e);
            }
        }
        HashStructure dest = ((HashStructureAdapter) target)._hash;
        dest.clear();
        _hash.copyTo(dest);
        return target;
    }
}
