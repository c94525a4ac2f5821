/*
 * Gathers temporary virtual URLs for one value and releases them when it is finalized.
 */
package oracle.dbtools.raptor.navigator.net.editor;

import java.net.URL;
import java.util.Stack;

/**
 * A collector of temporary URLs.
 *
 */
public class XMLTypeURLTemporaryCollector {
    public XMLTypeURLTemporaryCollector() {
        super();
    }
    
    public void pushURL(URL url) {
        urls.push(url);
    }

    
    /**
     * URLs are popped last in, first out; each one still tracked as temporary is released, and any
     * failure is ignored so the rest are still tried.
     */
    @Override
    protected void finalize() throws Throwable {
        URL url = urls.isEmpty() ? null : urls.pop();
        while (url != null) {
            try {
                if (XMLTypeURLFileSystemHelper.isTemporaryFileURL(url)) {
                    XMLTypeURLFileSystemHelper.releaseXMLTypeURL(url);
                }
            }catch (Throwable t) {}
            url = urls.isEmpty() ? null : urls.pop();
        }
    }
    
    private Stack<URL> urls = new Stack<URL>();
}
