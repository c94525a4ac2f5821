/*
 * Serves the sqldev.temp protocol by mapping each transient URL's path to a temporary file on
 * disk. createTransientURL registers a backing file the first time a path is seen. The stream,
 * timestamp and existence methods look up that mapping and pass the work to URLFileSystem on the
 * file URL. The mapping is a static, unsynchronized map shared by every instance.
 */
package oracle.dbtools.raptor.navigator.net.project;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.dbtools.util.Resource;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;

public class TransientURLFileSystemHelper extends URLFileSystemHelper 
{
    static final Logger LOGGER = Logger.getLogger(TransientURLFileSystemHelper.class.getName());
    public static final String PROTOCOL = "sqldev.temp";
    /**
     * Keyed by URL path, not the full URL, and entries are never removed here.
     */
    private static Map<String, URL> s_backers = new HashMap<String, URL>();

    public TransientURLFileSystemHelper() 
    {
    }

    static URL createTransientURL(final String fileName)
    {
        // The file name is resolved against an empty directory under the transient protocol, so
        // the path depends only on fileName.
        final URL dir = URLFactory.newDirURL(PROTOCOL, "");
        final URL url = URLFactory.newURL(dir, fileName);
        final String path = url.getPath();
        // A backing file is created only the first time a path is seen. Asking twice for "a.sql"
        // returns equal URLs that share one temp file.
        if (!s_backers.containsKey(path))
        {
            String suffix = "";
            if (fileName != null)
            {
                // lastIndexOf keeps only the last extension: "x.pkb.sql" gives ".sql", so the temp
                // file is named like "bck….sql". A name with no dot gives an empty suffix.
                int extensionIdx = fileName.lastIndexOf('.');
                if (extensionIdx >= 0) 
                {
                    suffix = fileName.substring(extensionIdx);
                }
            }
            File backingFile;
            try
            {
                backingFile = File.createTempFile("bck", suffix, Resource.raptorUserTmp);
                // The temp file is removed when the JVM exits.
                backingFile.deleteOnExit();
                s_backers.put(path, URLFactory.newFileURL(backingFile));
            }
            catch (final MalformedURLException e)
            {
                // If creation fails, no entry is stored, yet the URL is still returned. exists
                // then reports false, and opening a stream throws FileNotFoundException.
                LOGGER.severe(e.getLocalizedMessage());
            }
            catch (final IOException e)
            {
                LOGGER.severe(e.getLocalizedMessage());
            }
        }
        return url;
    }

    static URL getBackingURL(final URL url) 
    {
        final String path = url.getPath();
        return s_backers.get(path);
    }

    @Override
    public long lastModified(final URL url) 
    {
        final URL backer = getBackingURL(url);
        // Unregistered URLs report 0.
        long lastModifiedTS = 0;
        if (backer != null) {
            lastModifiedTS = URLFileSystem.lastModified(backer);
        }
        return lastModifiedTS;
    }

    @Override
    public InputStream openInputStream(final URL url) throws IOException 
    {
        final URL backer = getBackingURL(url);
        if (backer == null) {
            throw new FileNotFoundException(url.toString());
        }
        return URLFileSystem.openInputStream(backer);
    }

    @Override
    public OutputStream openOutputStream(final URL url) throws IOException 
    {
        final URL backer = getBackingURL(url);
        if (backer == null) {
            throw new FileNotFoundException(url.toString());
        }
        return URLFileSystem.openOutputStream(backer);
    }

    @Override
    public boolean exists(final URL url) 
    {
        // Reflects registration only, not whether the temp file is still on disk.
        return s_backers.get(url.getPath()) != null;
    }

    @Override
    public boolean isReadOnly(final URL url) 
    {
        return false;
    }

    /**
     * A true flag yields null. Otherwise the result is the spec's path, and context is ignored.
     */
    public String toRelativeSpec(final URL spec, final URL context, final boolean flag) 
    {
        String result;
        if (flag)
        {
            result = null;
        } 
        else 
        {
            result = spec.getPath();
        }
        return result;
    }
}
