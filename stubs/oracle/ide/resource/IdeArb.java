/*
 * Stand-in for the IDE host: the host's general messages.
 */
package oracle.ide.resource;

import java.util.Map;

public final class IdeArb {
    private static final Map<Integer, String> STRINGS = Map.of(
        219, "{0} has been changed outside the editor.",
        222, "Select the files to reload from disk; unsaved changes in them are lost.",
        255, "Externally Modified Files",
        256, "No open files need reloading.",
        487, "These files were changed outside the editor but could not be reloaded:",
        488, "Close and reopen them to see the changes.",
        489, "Reload Problem");

    private IdeArb() {
    }

    public static String getString(int key) {
        return HostStrings.get(STRINGS, key);
    }

    public static String format(int key, Object... args) {
        return HostStrings.format(STRINGS, key, args);
    }
}
