/*
 * Stream handler that StatusUrlStreamHandler returns for the sqldev.status protocol;
 * openConnection gives no connection object.
 */
package oracle.dbtools.raptor.status;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * URL handler for the sqldev.status protocol.
 *
 */
class UtURLHandler extends URLStreamHandler 
{

  protected URLConnection openConnection(URL url)  throws IOException
  {
      return null;
  }
}
