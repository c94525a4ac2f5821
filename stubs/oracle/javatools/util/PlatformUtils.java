// Stand-in for the IDE host: oracle.javatools.util.PlatformUtils, facts about the platform.
package oracle.javatools.util;

public final class PlatformUtils {
    private PlatformUtils() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
