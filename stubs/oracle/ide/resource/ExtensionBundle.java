/*
 * Stand-in for the IDE host: the names of the host's settings pages.
 */
package oracle.ide.resource;

import java.util.Map;

public final class ExtensionBundle {
    private static final Map<String, String> STRINGS = Map.of("ENVIRONMENT_SETTINGS", "Environment");

    private ExtensionBundle() {
    }

    public static String get(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
