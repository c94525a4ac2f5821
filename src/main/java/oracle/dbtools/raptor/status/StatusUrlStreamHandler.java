package oracle.dbtools.raptor.status;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class StatusUrlStreamHandler implements URLStreamHandlerFactory {
  public StatusUrlStreamHandler() {

  }

  /**
   * <code>createURLStreamHandler</code> creates a custom URL handler for
   * the status URL protocol
   * 
   * @param protocol the URL protocol
   * @return a URL stream handler, or null for any other protocol
   */
  public URLStreamHandler createURLStreamHandler(String protocol) {

    // Only the status protocol gets a handler; returning null lets java.net.URL fall back to its
    // built-in handlers.
    if (protocol.equals(StatusUrlFileSystemHelper.PROTOCOL)) {
      return new UtURLHandler();
    }
    // pass it back with the default handlers
    return null;

  }

  /**
   * Register this stream handler with java.net.URL
   */
  public static void register() 
  {
      // java.net.URL accepts a factory only once per JVM; a second call throws an Error, so call
      // this once at startup.
      URL.setURLStreamHandlerFactory(new StatusUrlStreamHandler());
  }

  public static void main(String[] args) 
  {
    register();
  }
}
