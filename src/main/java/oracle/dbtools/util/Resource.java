package oracle.dbtools.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import oracle.ide.Ide;

/**
 * Where the tool keeps its files and how it finds its own resources. raptorUser is the user's
 * settings folder, raptorUserTmp a folder for temporary files under it. DEV_MODE (system property
 * raptor.devdir set) makes definitions be read again on every use.
 */
public class Resource {
    public static final boolean DEV_MODE = System.getProperty("raptor.devdir") != null; //$NON-NLS-1$
    /**
     * Set when the class loads, and dir creates the folder. Without an IDE settings directory it
     * is the user home.
     */
    public static final File raptorUser = dir(Ide.getUserSettingsDirectory());
    /**
     * This depends on raptorUser, which is initialized on the line above.
     */
    public static final File raptorUserTmp = dir(new File(raptorUser, "tmp").getPath()); //$NON-NLS-1$

    private Resource() {
    }

    private static File dir(String path) {
        File f = new File(path != null ? path : System.getProperty("user.home")); //$NON-NLS-1$
        // The mkdirs result is not checked, so an existing folder and one that cannot be made give
        // the same File.
        f.mkdirs();
        return f;
    }

    /** Every class path root's folder for a resource path ("oracle/dbtools/raptor/x"). */
    public static URL[] getPath(String path) {
        List<URL> urls = new ArrayList<URL>();
        try {
            // ClassLoader.getResources takes no leading '/', unlike Class.getResource, so it is
            // stripped. "/oracle/x" and "oracle/x" find the same roots.
            Enumeration<URL> e = Resource.class.getClassLoader().getResources(path.startsWith("/") ? path.substring(1) : path); //$NON-NLS-1$
            while (e.hasMoreElements()) {
                urls.add(e.nextElement());
            }
        } catch (IOException e) {
            // no roots
        }
        // Never null: an I/O failure or no match gives an empty array.
        return urls.toArray(new URL[urls.size()]);
    }

    /** A resource next to the class (or absolute with a leading '/'). */
    public static InputStream getResourceAsStream(Class<?> c, String name) throws IOException {
        // Relative names resolve in c's package. The caller must close the stream.
        InputStream in = c.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("No resource " + name + " for " + c.getName()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return in;
    }
}
