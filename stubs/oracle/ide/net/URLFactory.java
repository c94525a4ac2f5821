/*
 * Stand-in for the IDE host: builds URLs (file, directory, relative, unique names).
 */
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory {
    private URLFactory() {
    }

    public static URL newURL(String spec) {
        try {
            return new URL(spec);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The URL of the spec in the context URL (a protocol and path, or a relative path). */
    public static URL newURL(URL context, String spec) {
        try {
            return new URL(context, spec);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static URL newURL(String protocol, String path) {
        try {
            return new URL(protocol, null, -1, path);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static URL newFileURL(File file) {
        try {
            return file.getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static URL newFileURL(String path) {
        return path != null ? newFileURL(new File(path)) : null;
    }

    public static URL newDirURL(File dir) {
        return newDirURL(dir.getPath());
    }

    /** A file URL that ends with a slash. */
    public static URL newDirURL(String path) {
        URL u = newFileURL(path);
        return u != null && !u.toString().endsWith("/") ? newURL(u + "/") : u;
    }

    public static URL newDirURL(String protocol, String path) {
        return newURL(protocol, path.endsWith("/") ? path : path + "/");
    }

    /** The directory URL of the relative path under the directory. */
    public static URL newDirURL(URL directory, String relativePath) {
        return newDirURL(newURL(newDirURL(directory), relativePath));
    }

    public static URL newDirURL(URL url) {
        return url.toString().endsWith("/") ? url : newURL(url + "/");
    }

    public static URL replacePathPart(URL url, String path) {
        try {
            return new URL(url.getProtocol(), url.getHost(), url.getPort(),
                           path + (url.getQuery() != null ? "?" + url.getQuery() : "")
                           + (url.getRef() != null ? "#" + url.getRef() : ""));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static URL replaceRefPart(URL url, String ref) {
        String s = url.toString();
        int hash = s.indexOf('#');
        if (hash >= 0) {
            s = s.substring(0, hash);
        }
        return newURL(ref != null ? s + "#" + ref : s);
    }

    /** The first URL in the directory the generator names that does not exist yet. */
    public static URL newUniqueURL(URL directory, DefaultNameGenerator generator) {
        URL dir = newDirURL(directory);
        while (true) {
            URL u = newURL(dir, generator.nextName());
            if (!URLFileSystem.exists(u)) {
                return u;
            }
        }
    }
}
