/*
 * Stand-in for the IDE host: the file chooser's titles.
 */
package oracle.ide.resource;

import java.util.Map;

public final class NetArb {
    private static final Map<Integer, String> STRINGS = Map.of(15, "Open", 17, "Select Directory", 19, "Save");

    private NetArb() {
    }

    public static String getString(int key) {
        return HostStrings.get(STRINGS, key);
    }
}
