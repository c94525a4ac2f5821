/*
 * Stand-in for the IDE host: the New gallery's labels.
 */
package oracle.ide.resource;

import java.util.Map;

public final class GalleryArb {
    private static final Map<Integer, String> STRINGS = Map.of(167, "SQL File", 168, "Creates a new SQL file.");

    private GalleryArb() {
    }

    public static String getString(int key) {
        return HostStrings.get(STRINGS, key);
    }
}
