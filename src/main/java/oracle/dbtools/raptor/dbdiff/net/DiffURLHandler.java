/*
 * Handles sqldev.diff URLs with the inherited URLStreamHandler parsing, while openConnection
 * returns null.
 */
package oracle.dbtools.raptor.dbdiff.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

class DiffURLHandler extends URLStreamHandler {
  
  @Override
  protected URLConnection openConnection(URL url) throws IOException {
    return null;
  }
}
