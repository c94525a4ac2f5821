/*
 * Stand-in for the IDE host: the directory options' labels.
 */
package oracle.ide.resource;

import java.util.Map;

public final class DirOptionsArb {
    private static final Map<Integer, String> STRINGS = Map.of(12, "Select Directory");

    private DirOptionsArb() {
    }

    public static String getString(int key) {
        return HostStrings.get(STRINGS, key);
    }
}
