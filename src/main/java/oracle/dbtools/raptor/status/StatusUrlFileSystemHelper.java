/*
 * Gives sqldev.status URLs a helper whose lastModified is always Long.MAX_VALUE, since the real
 * time is unknown.
 */
package oracle.dbtools.raptor.status;

import java.net.URL;

import oracle.ide.net.URLFileSystemHelper;

public class StatusUrlFileSystemHelper extends URLFileSystemHelper {
  public StatusUrlFileSystemHelper() {
    super();
  }

  // override super
  public long lastModified(URL url) {
    // We do not know.
    return Long.MAX_VALUE;
  }

  /**
   * Protocol name that StatusUrlStreamHandler compares against when choosing a handler.
   */
  public static final String PROTOCOL = "sqldev.status";  

}
