/*
 * Stand-in for the IDE host: the environment options' labels (line terminators).
 */
package oracle.ide.resource;

import java.util.Map;

public final class EnvironOptionsArb {
    private static final Map<Integer, String> STRINGS = Map.of(
        6, "Platform Default", 13, "Windows (CR LF)", 14, "Mac (CR)", 33, "Unix (LF)",
        20, "Line Terminator:", 34, "Line Terminator:",
        22, "Platform Default", 23, "Windows (CR LF)", 24, "Unix (LF)", 25, "Mac (CR)");

    private EnvironOptionsArb() {
    }

    public static String getString(int key) {
        return HostStrings.get(STRINGS, key);
    }
}
