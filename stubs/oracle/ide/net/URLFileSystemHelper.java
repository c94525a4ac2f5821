/*
 * Stand-in for the IDE host: the file system of URLs of one protocol. This base works for file:
 * URLs through java.io and for other URLs (jar: ...) through java.net; helpers of other protocols
 * override what they support.
 */
package oracle.ide.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * Most methods turn the URL into a File with toFile and use java.io when that gives one. Otherwise
 * they open a URLConnection, look at the path's trailing slash, or return a fixed answer. So for
 * any URL that is not file:, isReadOnly is always true and delete, mkdirs and canCreate are always
 * false.
 */
public class URLFileSystemHelper {
    public URLFileSystemHelper() {
    }

    /** The local file of a file: URL, else null. */
    protected static File toFile(URL url) {
        if (url == null || !"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }

    public boolean exists(URL url) {
        File f = toFile(url);
        if (f != null) {
            return f.exists();
        }
        try {
            URLConnection c = url.openConnection();
            c.getInputStream().close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isDirectory(URL url) {
        File f = toFile(url);
        return f != null ? f.isDirectory() : url.getPath().endsWith("/");
    }

    public boolean isRegularFile(URL url) {
        File f = toFile(url);
        return f != null ? f.isFile() : exists(url) && !isDirectory(url);
    }

    public boolean isReadOnly(URL url) {
        File f = toFile(url);
        return f == null || (f.exists() && !f.canWrite());
    }

    public boolean canRead(URL url) {
        File f = toFile(url);
        return f != null ? f.canRead() : exists(url);
    }

    public boolean canWrite(URL url) {
        return !isReadOnly(url);
    }

    public boolean canCreate(URL url) {
        return toFile(url) != null;
    }

    public long lastModified(URL url) {
        File f = toFile(url);
        if (f != null) {
            return f.lastModified();
        }
        try {
            return url.openConnection().getLastModified();
        } catch (IOException e) {
            return 0;
        }
    }

    public InputStream openInputStream(URL url) throws IOException {
        return url.openStream();
    }

    public OutputStream openOutputStream(URL url) throws IOException {
        File f = toFile(url);
        if (f == null) {
            URLConnection c = url.openConnection();
            c.setDoOutput(true);
            return c.getOutputStream();
        }
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        return new FileOutputStream(f);
    }

    public Reader createReader(URL url, String encoding) throws IOException {
        return new InputStreamReader(openInputStream(url), encoding);
    }

    public boolean delete(URL url) {
        File f = toFile(url);
        return f != null && f.delete();
    }

    public boolean mkdirs(URL url) {
        File f = toFile(url);
        return f != null && f.mkdirs();
    }

    /** The URLs of a directory's entries (a folder, or a folder inside a jar). */
    public URL[] list(URL url) {
        File f = toFile(url);
        List<URL> result = new ArrayList<URL>();
        if (f != null) {
            File[] files = f.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                result.add(URLFactory.newFileURL(files[i]));
            }
        } else if ("jar".equals(url.getProtocol())) {
            try {
                JarURLConnection c = (JarURLConnection) url.openConnection();
                String dir = c.getEntryName() == null ? "" : c.getEntryName();
                if (!dir.isEmpty() && !dir.endsWith("/")) {
                    dir += "/";
                }
                Set<String> names = new LinkedHashSet<String>();
                try (JarFile jar = new JarFile(toFile(c.getJarFileURL()))) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(dir) && n.length() > dir.length()) {
                            String rest = n.substring(dir.length());
                            int slash = rest.indexOf('/');
                            names.add(slash < 0 ? rest : rest.substring(0, slash + 1));
                        }
                    }
                }
                String base = url.toString().endsWith("/") || dir.isEmpty() ? url.toString() : url + "/";
                for (String n : names) {
                    result.add(new URL(base + n));
                }
            } catch (IOException e) {
                return new URL[0];
            }
        }
        return result.toArray(new URL[0]);
    }

    public String getFileName(URL url) {
        String path = url.getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            return java.net.URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return name;
        }
    }

    public String getPlatformPathName(URL url) {
        File f = toFile(url);
        return f != null ? f.getPath() : url.toString();
    }

    public String toDisplayString(URL url) {
        return getPlatformPathName(url);
    }

    public String toRelativeSpec(URL url, URL base, boolean mustExist) {
        String u = url.toString();
        String b = base.toString();
        return u.startsWith(b) ? u.substring(b.length()) : u;
    }

    public Icon getSystemIcon(URL url) {
        File f = toFile(url);
        return f != null && f.exists() ? FileSystemView.getFileSystemView().getSystemIcon(f) : null;
    }

    public Icon getDefaultIcon(URL url) {
        return null;
    }
}
