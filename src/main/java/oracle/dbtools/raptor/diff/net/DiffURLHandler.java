package oracle.dbtools.raptor.diff.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Handler for the "sqldev.diff" protocol of the older diff editor, so URLs of that protocol can be
 * built; like the dbdiff one, it opens no stream.
 */
class DiffURLHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // Returns null, so these URLs name objects but cannot be read.
        return null;
    }
}
