/*
 * Serves PL/SQL source for URLs whose base type is "BLOCK" out of reference types registered by
 * the debugger, and passes every other URL, in the methods shown here, to the wrapped helper.
 * Callers register and drop classes through add and remove. Reading a block URL lazily finds a
 * registered class whose package and primary source filename map to that URL, then caches its
 * source and the time it was cached. Block URLs are read-only: writing and creating are refused.
 * The four maps are touched under the instance lock, apart from the direct read in createReader.
 */
package oracle.jdevimpl.debugger.jdi;

import com.sun.jdi.OracleReferenceType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.runner.ArgusHelper;
import oracle.ide.cmd.RevertNodeCommand;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystemHelper;
import oracle.ide.net.URLFileSystemHelperDecorator;

final class DBJDIFileSystemHelper extends URLFileSystemHelperDecorator
  implements DebugJDIAnonymousBlockManager {

  // Map<DebugJDIClassInfo, OracleReferenceType>
  private Map<DebugJDIClassInfo, OracleReferenceType> classToORT =
    new HashMap<DebugJDIClassInfo, OracleReferenceType>();

  // Map<OracleReferenceType, URL>
  private Map<OracleReferenceType, URL> ortToURL =
    new HashMap<OracleReferenceType, URL>();
  
  // Map<URL, String>
  private Map<URL, String> urlToSource =
    new HashMap<URL, String>();
  
  // Map<URL, Long>
  private Map<URL, Long> urlToTime =
    new HashMap<URL, Long>();
  
  DBJDIFileSystemHelper(
    URLFileSystemHelper helper)
  {
    super(helper);
  }

  public synchronized void add(
    DebugJDIClassInfo classInfo,
    OracleReferenceType referenceType)
  {
    // An equal class info replaces the earlier reference type. Cached sources are not refreshed
    // here; only opened non-block nodes are reloaded below.
    classToORT.put(classInfo, referenceType);
    
    // Reload any already opened node whose source now matches this class.
    for (URL url: urlToTime.keySet()) {
      if (isMatch(classInfo, url)) {
        final DatabaseSourceNode node =
          (DatabaseSourceNode)NodeFactory.find(url);
        // Only nodes that are not "BLOCK" objects are reloaded. The reload is posted to the Swing
        // event thread, so it runs after this lock is released.
        if (node != null && !"BLOCK".equals(node.getObjectType())) {
          SwingUtilities.invokeLater(
            new Runnable() {
              public void run() {
                RevertNodeCommand.reload(node);
              }
            });
        }
      }
    }
  }

  public synchronized void remove(
    DebugJDIClassInfo classInfo)
  {
    // Drops the chain class, then reference type, then URL, then cached source. The next read of
    // that URL searches the registered classes again.
    OracleReferenceType refType = classToORT.remove(classInfo);
    if (refType != null) {
      URL url = ortToURL.remove(refType);
      if (url != null) {
        urlToSource.remove(url);
      }
    }
  }

  public synchronized void remove(
    DebugJDI d)
  {
    // Matches are gathered before removing so that the key set is not changed while it is being
    // iterated. The owner is compared by identity.
    List<DebugJDIClassInfo> classInfoToRemove =
      new ArrayList<DebugJDIClassInfo>();
    for (DebugJDIClassInfo classInfo : classToORT.keySet()) {
      if (classInfo.dj == d) {
        classInfoToRemove.add(classInfo);
      }
    }
    
    while (!classInfoToRemove.isEmpty()) {
      DebugJDIClassInfo classInfo = classInfoToRemove.remove(0);
      remove(classInfo);
    }
  }

  private synchronized void getSource(
    URL url)
  {
    // A cached source is final until remove drops it, so later registrations do not replace it.
    if (urlToSource.containsKey(url)) {
      return;
    }
    
    for (DebugJDIClassInfo classInfo : classToORT.keySet()) {
      try {
        // An exception from matching or from sourceCode is swallowed, and the loop goes on to the
        // next class.
        if (isMatch(classInfo, url)) {
          OracleReferenceType refType = classToORT.get(classInfo);
          String source = refType.sourceCode();
          
          // Null or empty source is not cached, so a later call tries again. With no match,
          // callers see the URL as absent.
          if (source != null && (source.length() > 0)) {
            ortToURL.put(refType, url);
            urlToSource.put(url, source);
            urlToTime.put(url, new Long(new Date().getTime()));
            return;
          }
        }
      }
      catch(Exception e) {
      }
    }
  }

  private synchronized boolean existsImpl(
    URL baseURL)
  {
    getSource(baseURL);
    return urlToSource.containsKey(baseURL);
  }
  
  private synchronized long lastModifiedImpl(
    URL baseURL)
  {
    // -1 stands for no source found, since urlToTime has an entry only once source has been
    // cached.
    long lmTime = -1;
    getSource(baseURL);
    Long code = urlToTime.get(baseURL);
    if (code != null) {
      lmTime = code.longValue();
    }
    
    return lmTime;
  }
  
  private synchronized InputStream openInputStreamImpl(
    URL baseURL)
  {
    byte[] code = null;
    getSource(baseURL);
    String source = urlToSource.get(baseURL);
    if (source != null) {
      // Converts with the platform default charset; a missing source gives an empty stream rather
      // than null.
      code = source.getBytes();
    }
    else {
      code = new byte[0];
    }
    
    return new ByteArrayInputStream(code);
  }

  private boolean isMatch(
    DebugJDIClassInfo classInfo,
    URL baseURL)
  {
    // Example: package "APP" and file "PROC.pls" become "APP.PROC", which is built into a URL
    // using the connection name taken from baseURL and then compared.
    String identifier =
      classInfo.getPackage() + '.' + classInfo.getPrimarySourceFilename();
    // Drop the .pls extension before building the object URL.
    if (identifier.endsWith(".pls")) {
      // 4 is the length of ".pls".
      identifier = identifier.substring(0, (identifier.length() - 4));
    }
      
    URL urlToCompare =
      ArgusHelper.argusStringToUrl(identifier, DBURLFormatHelper.getConnectionName(baseURL));
    
    return baseURL.equals(urlToCompare);
  }


  public boolean canRead(URL url) {
    // A block is readable exactly when its source can be found.
    return isBlock(url) ? exists(url) : _helper.canRead(url);
  }

  private boolean isBlock(URL url) {
    return "BLOCK".equals(DBURLFormatHelper.getBaseType(url));
  }


  public boolean canWrite(URL url) {
    return isBlock(url) ? false : _helper.canWrite(url);
  }


  public boolean canCreate(URL url) {
    return isBlock(url) ? false : _helper.canCreate(url);
  }


  public boolean exists(URL url) {
    return isBlock(url) ? existsImpl(url) : _helper.exists(url);
  }


  public boolean isReadOnly(URL url) {
    return isBlock(url) ? true : _helper.isReadOnly(url);
  }


  public long lastModified(URL url) {
    return isBlock(url) ? lastModifiedImpl(url) : _helper.lastModified(url);
  }

  public InputStream openInputStream(URL url) throws IOException {
    return isBlock(url) ?
      openInputStreamImpl(url) : _helper.openInputStream(url);
  }


  public OutputStream openOutputStream(URL url) throws IOException {
    // Block sources can't be written, so no output stream is given.
    if (isBlock(url)) throw new UnknownServiceException();
    return _helper.openOutputStream(url);
  }


  public Reader createReader(URL url, String encoding) throws IOException {
    // For blocks the encoding argument is ignored, and a missing source reads as empty text.
    if (isBlock(url)) {
      getSource(url);
      String source = urlToSource.get(url);
      return new StringReader(source != null ? source : "");
    }
    return _helper.createReader(url, encoding);
  }
}
