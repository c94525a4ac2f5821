/*
 * Serves reads, writes and metadata for sqldev.xml URLs by mapping each one to a backing URL,
 * usually a temporary file. createXMLTypeURL builds the virtual URL and records the mapping in
 * s_backers, and temporary ones also in s_tempURLs; manageURLCleanup files those under the
 * extended type so a collector can release them later. Most overridden file system calls look up
 * the backer and fail or fall back when none is mapped.
 */
package oracle.dbtools.raptor.navigator.net.editor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.extendedtype.XMLExtendeType;
import oracle.dbtools.util.Resource;
import oracle.ide.model.Node;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;

/**
 * A file system helper that maps a given virtual URL to a URL backed by
 * the file system.
 *
 */
public class XMLTypeURLFileSystemHelper extends URLFileSystemHelper {
    static final Logger LOGGER = Logger.getLogger(XMLTypeURLFileSystemHelper.class.getName());
    public XMLTypeURLFileSystemHelper() {
        super();
    }
    
    public static final String PROTOCOL = "sqldev.xml";
    
    static URL createXMLTypeURL() throws IOException {
        return createXMLTypeURL(URLFactory.newFileURL(createTemporaryFile()), true);
    }
    static URL createXMLTypeURL(URL backer) throws IOException {
        return (backer == null) ?  createXMLTypeURL() : createXMLTypeURL(backer, false);
    }

    /**
     * The file is created under the user's tmp folder and is also marked for deletion when the JVM
     * exits, in case no collector releases it first.
     */
    private static File createTemporaryFile() throws IOException {
        File temp = File.createTempFile("XMLType", ".xml", Resource.raptorUserTmp);
        temp.deleteOnExit();
        return temp;
    }
    
   /**
    * A URL already on the sqldev.xml protocol comes back unchanged with no new mapping; any other
    * becomes a sqldev.xml URL carrying the backer's path, and that pair is recorded.
    */
   private static URL createXMLTypeURL(URL urlBacker, boolean isTemp) throws IOException {
        URL nUrl = urlBacker;
        if (!XMLTypeURLStreamHandlerFactory.isHandler(nUrl.getProtocol())) {
           nUrl = URLFactory.newURL(URLFactory.newDirURL(PROTOCOL, ""), nUrl.getPath());
           s_backers.put(nUrl, urlBacker);
        }
            if (isTemp) {
            s_tempURLs.add(nUrl);
            }
        return nUrl;
    }

    /**
     * The mapping is removed and the backer returned only when releaseTemporaryFileURL reports
     * success; otherwise null comes back and the mapping stays.
     */
    static URL releaseXMLTypeURL(URL url) {
            boolean tmpfile = releaseTemporaryFileURL(s_backers.get(url));
            if (tmpfile) {
                return s_backers.remove(url);
            }
            return null;
    }

    static boolean isTemporaryFileURL(URL url) {
        return (url == null) ? false : s_tempURLs.contains(url);
    }

    /**
     * Returns true for a null or untracked URL; for a tracked one, true only if the file was
     * deleted and the URL left the list, and any exception leaves it false.
     */
    private static boolean releaseTemporaryFileURL(URL url) {
        boolean deleted = false;
        if (url != null && s_tempURLs.contains(url)) {
        try {
                File tmpFile = new File(url.toURI());
                deleted = tmpFile.delete();
            if (deleted) {
                deleted = s_tempURLs.remove(url);
            }
            }catch (Exception e) {}
        } else {
            deleted = true;
        }
        return deleted;
    }

    static URL getBackingURL(URL nUrl) {
        return s_backers.get(nUrl);
    }

    /**
     * Only temporary URLs are collected, with one collector per extended type created on first
     * use.
     */
    static void manageURLCleanup(XMLExtendeType xmlt, URL url) {
        if (isTemporaryFileURL(url)) {
            XMLTypeURLTemporaryCollector urlc = s_collectorMap.get(xmlt);
            if (urlc == null) {
                urlc = new XMLTypeURLTemporaryCollector();
                s_collectorMap.put(xmlt, urlc);
            }
            urlc .pushURL(url);
        }
    }
    
    @Override
    public long lastModified(URL nUrl) {
        URL url = getBackingURL(nUrl);
       if (url != null) {
            return URLFileSystem.lastModified(url);
       }
        return 0;
    }

    @Override
    public InputStream openInputStream(URL nUrl) throws IOException {
        URL url = getBackingURL(nUrl);
        if (url == null) {
            throw new FileNotFoundException(nUrl.toString());
        }
        return URLFileSystem.openInputStream(url);
    }

    @Override
    public OutputStream openOutputStream(URL nUrl) throws IOException {
            Node nd = XMLTypeNodeFactory.find(nUrl);
            if (nd != null) {
                XMLTypeBreakoutEditorAction act = XMLTypeNodeFactory.getAction(nd);
                if (act != null) {
                    BreakoutEditorListener listener = act.getBreakoutEditorListener();
                    // A listener that reports the value as not savable blocks the write with a
                    // localized FileNotFoundException before any backer lookup.
                    if (listener != null && !listener.savable()) {
                        throw new FileNotFoundException(Messages.getString("XMLTypeEditor.1"));
                    }
                }
            }        
        URL url = getBackingURL(nUrl);
        if (url == null) {
            throw new FileNotFoundException(nUrl.toString());
        }
        return URLFileSystem.openOutputStream(url);
    }

    /**
     * Existence means only that a backing mapping is recorded, not that the file is present.
     */
    @Override
    public boolean exists(URL url) {
        return (s_backers.get(url) != null);
    }

    @Override
    public boolean isReadOnly(URL url) {
        return false;
    }
    
    /**
     * When the exists flag is set no relative spec is given; otherwise the first URL's path is
     * used.
     */
    public String toRelativeSpec(URL url1, URL url2, boolean exists) {
        return (exists) ? null : url1.getPath();
    }

    public String getPlatformPathName(URL nUrl) {
        URL url = getBackingURL(nUrl);
        if (url != null) {
            return URLFileSystem.getPlatformPathName(url);
        }
        return nUrl.getPath();
    }
    public String getFileName(URL nUrl) {
        URL url = getBackingURL(nUrl);
        if (url != null) {
            return URLFileSystem.getFileName(url);
        }
        return nUrl.getPath();
    }

    /**
     * s_backers holds its URLs strongly until released, while s_tempURLs is a synchronized list of
     * the URLs made for temporary files.
     */
    private static Map<URL, URL> s_backers = new HashMap<URL, URL>();
    private static List<URL> s_tempURLs = new Vector<URL>(); 
    private static Map<XMLExtendeType, XMLTypeURLTemporaryCollector> s_collectorMap =
        new WeakHashMap<XMLExtendeType,XMLTypeURLTemporaryCollector>();
}
