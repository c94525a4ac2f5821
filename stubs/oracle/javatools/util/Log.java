// Stand-in for the IDE host: oracle.javatools.util.Log, the host's diagnostic log (stderr).
package oracle.javatools.util;

public final class Log {
    private Log() {
    }

    public static void error(String message) {
        System.err.println(message);
    }
}
