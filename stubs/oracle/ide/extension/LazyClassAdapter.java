/*
 * Stand-in for the IDE host: creates instances of the classes a hook's HashStructure names.
 */
package oracle.ide.extension;

import oracle.javatools.data.HashStructure;

public class LazyClassAdapter {
    private final HashStructure hash;

    private LazyClassAdapter(HashStructure hash) {
        this.hash = hash;
    }

    public static LazyClassAdapter getInstance(HashStructure hash) {
        return new LazyClassAdapter(hash);
    }

    /** A new instance (no-argument constructor) of the class named under the key. */
    public <T> T createInstance(Class<T> type, String key) {
        String name = hash.getString(key);
        if (name == null) {
            return null;
        }
        try {
            return type.cast(Class.forName(name).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + name, e);
        }
    }
}
