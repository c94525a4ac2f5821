/*
 * Stand-in for the IDE host: reads and writes URLs. Each call goes to the helper registered for the
 * URL's protocol, else to the base helper (file: through java.io, others through java.net).
 */
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class URLFileSystem {
    private static final Map<String, URLFileSystemHelper> HELPERS = new ConcurrentHashMap<String, URLFileSystemHelper>();
    private static final URLFileSystemHelper BASE = new URLFileSystemHelper();
    private static final List<URLStreamHandlerFactory> FACTORIES = new ArrayList<URLStreamHandlerFactory>();
    private static boolean factoryInstalled;

    private URLFileSystem() {
    }

    /** A directory entry: its URL and whether it is a directory. */
    public static final class FileInfo {
        private final URL url;
        private final boolean directory;

        FileInfo(URL url, boolean directory) {
            this.url = url;
            this.directory = directory;
        }

        public URL getURL() {
            return url;
        }

        public boolean isDirectory() {
            return directory;
        }
    }

    public static void registerHelper(String protocol, URLFileSystemHelper helper) {
        HELPERS.put(protocol, helper);
    }

    public static URLFileSystemHelper getHelper(URL url) {
        URLFileSystemHelper h = url != null ? HELPERS.get(url.getProtocol()) : null;
        return h != null ? h : BASE;
    }

    /**
     * Lets java.net.URL make URLs of the protocols the factory handles. The JVM takes one factory,
     * so the first call installs one that asks each added factory in turn.
     */
    public static synchronized void addURLStreamHandlerFactory(URLStreamHandlerFactory factory) {
        FACTORIES.add(factory);
        if (!factoryInstalled) {
            factoryInstalled = true;
            URL.setURLStreamHandlerFactory(protocol -> {
                synchronized (URLFileSystem.class) {
                    for (URLStreamHandlerFactory f : FACTORIES) {
                        java.net.URLStreamHandler h = f.createURLStreamHandler(protocol);
                        if (h != null) {
                            return h;
                        }
                    }
                }
                return null;
            });
        }
    }

    public static boolean exists(URL url) {
        return url != null && getHelper(url).exists(url);
    }

    public static boolean isDirectory(URL url) {
        return url != null && getHelper(url).isDirectory(url);
    }

    /** Whether the URL's path ends with a slash. */
    public static boolean isDirectoryPath(URL url) {
        return url != null && url.getPath().endsWith("/");
    }

    public static boolean isRegularFile(URL url) {
        return url != null && getHelper(url).isRegularFile(url);
    }

    public static boolean isReadOnly(URL url) {
        return getHelper(url).isReadOnly(url);
    }

    public static boolean isLocal(URL url) {
        return url != null && "file".equals(url.getProtocol());
    }

    public static boolean isLocalFileSystemCaseSensitive() {
        return !new File("a").equals(new File("A"));
    }

    public static long lastModified(URL url) {
        return getHelper(url).lastModified(url);
    }

    public static InputStream openInputStream(URL url) throws IOException {
        return getHelper(url).openInputStream(url);
    }

    public static OutputStream openOutputStream(URL url) throws IOException {
        return getHelper(url).openOutputStream(url);
    }

    public static boolean delete(URL url) {
        return getHelper(url).delete(url);
    }

    public static URL[] list(URL url) {
        return getHelper(url).list(url);
    }

    public static URL[] list(URL url, URLFilenameFilter filter) {
        List<URL> result = new ArrayList<URL>();
        for (URL u : list(url)) {
            if (filter == null || filter.accept(url, getFileName(u))) {
                result.add(u);
            }
        }
        return result.toArray(new URL[0]);
    }

    public static FileInfo[] ls(URL url) {
        URL[] urls = list(url);
        FileInfo[] infos = new FileInfo[urls.length];
        for (int i = 0; i < urls.length; i++) {
            infos[i] = new FileInfo(urls[i], isDirectory(urls[i]));
        }
        return infos;
    }

    /** The last path segment, with its extension. */
    public static String getFileName(URL url) {
        return getHelper(url).getFileName(url);
    }

    /** The file name without its extension. */
    public static String getName(URL url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension with its dot, or "" when there is none. */
    public static String getSuffix(URL url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String getPath(URL url) {
        return url.getPath();
    }

    public static String getPlatformPathName(URL url) {
        return getHelper(url).getPlatformPathName(url);
    }

    /** The URL of the parent directory, or null at the root. */
    public static URL getParent(URL url) {
        String s = url.toString();
        if (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        int slash = s.lastIndexOf('/');
        if (slash < 0 || slash < s.indexOf(':') + 2) {
            return null;
        }
        return URLFactory.newURL(s.substring(0, slash + 1));
    }

    /** The URL with its old suffix replaced by the new one (added when it had another). */
    public static URL convertSuffix(URL url, String oldSuffix, String newSuffix) {
        String s = url.toString();
        if (oldSuffix != null && !oldSuffix.isEmpty() && s.endsWith(oldSuffix)) {
            s = s.substring(0, s.length() - oldSuffix.length());
        }
        return s.endsWith(newSuffix) ? URLFactory.newURL(s) : URLFactory.newURL(s + newSuffix);
    }

    /** A new empty file with the prefix and suffix in the directory. */
    public static URL createTempFile(String prefix, String suffix, URL directory) throws IOException {
        File dir = directory != null ? URLFileSystemHelper.toFile(directory) : null;
        File f = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, suffix, dir);
        return URLFactory.newFileURL(f);
    }
}
