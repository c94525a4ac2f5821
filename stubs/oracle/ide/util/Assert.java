/*
 * Stand-in for the IDE host: debugging assertions and traces (printed when -Dide.debug=true).
 */
package oracle.ide.util;

public final class Assert {
    private static final boolean DEBUG = Boolean.getBoolean("ide.debug");

    private Assert() {
    }

    public static void fail() {
        throw new AssertionError();
    }

    public static void println(String message, Object value) {
        if (DEBUG) {
            System.err.println(message + value);
        }
    }

    public static void println(boolean condition, String message) {
        if (DEBUG && condition) {
            System.err.println(message);
        }
    }
}
