/*
 * Supplies a URL stream handler for the sqldev.xml protocol only, opening connections on the
 * mapped backing URL.
 */
package oracle.dbtools.raptor.navigator.net.editor;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * A stream handler factory for virtual URLs.
 *
 */
public class XMLTypeURLStreamHandlerFactory implements URLStreamHandlerFactory {
    public XMLTypeURLStreamHandlerFactory() {
        super();
    }
    
    /**
     * Null for any other protocol, which tells the URL machinery that this factory does not handle
     * it.
     */
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (isHandler(protocol)) {
            return new XMLTypeURLStreamHandler();
        }
        return null;
    }

    static boolean isHandler(String protocol) {
        return XMLTypeURLFileSystemHelper.PROTOCOL.equals(protocol);
    }
    
    
    private static class XMLTypeURLStreamHandler extends URLStreamHandler {

        public XMLTypeURLStreamHandler() {
            super();
        }


        /**
         * A virtual URL with no recorded backer yields a null connection rather than an exception.
         */
        protected URLConnection openConnection(URL url) throws IOException {
            URL backingURL = XMLTypeURLFileSystemHelper.getBackingURL(url);
            return (backingURL == null) ? null: backingURL.openConnection();
        }
    }
}
