/*
 * Stand-in for the IDE host: jar: URL helpers.
 */
package oracle.ide.net;

import java.net.URL;

public final class JarUtil {
    private JarUtil() {
    }

    public static boolean isJarURL(URL url) {
        return url != null && "jar".equals(url.getProtocol());
    }

    /** The URL of the jar file of a jar: URL. */
    public static URL getJarFileURL(URL url) {
        String s = url.toString();
        int bang = s.indexOf("!/");
        return isJarURL(url) && bang > 0 ? URLFactory.newURL(s.substring(4, bang)) : null;
    }

    /** The entry name of a jar: URL. */
    public static String getJarEntry(URL url) {
        String s = url.toString();
        int bang = s.indexOf("!/");
        return isJarURL(url) && bang > 0 ? s.substring(bang + 2) : null;
    }
}
