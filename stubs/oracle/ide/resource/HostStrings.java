/*
 * Stand-in for the IDE host: the host's own message strings, by number, for the numbers the
 * extensions ask for.
 */
package oracle.ide.resource;

import java.text.MessageFormat;
import java.util.Map;

final class HostStrings {
    private HostStrings() {
    }

    static String get(Map<Integer, String> strings, int key) {
        String s = strings.get(key);
        return s != null ? s : "";
    }

    static String format(Map<Integer, String> strings, int key, Object... args) {
        return MessageFormat.format(get(strings, key), args);
    }
}
