/*
 * Stand-in for the IDE host: labels of the connection panel, by number.
 */
package oracle.jdevimpl.db;

public final class DBConnArb {
    private static final String[] STRINGS = {
        null, null, null, null, "&Driver:", "&Username:", "&URL:", "&Connection:", "Select a connection"
    };

    private DBConnArb() {
    }

    public static String getString(int key) {
        return key >= 0 && key < STRINGS.length && STRINGS[key] != null ? STRINGS[key] : Integer.toString(key);
    }
}
