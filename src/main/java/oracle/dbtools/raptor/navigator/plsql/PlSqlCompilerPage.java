/*
 * Provides a single shared PL/SQL compile-error log page, created on first use, and lets a storage
 * supply its own file URL.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.net.URL;

import oracle.ide.Ide;
import oracle.ide.log.LogPage;
import oracle.jdeveloper.compiler.CompilerPage;
import oracle.jdeveloper.compiler.OutputStreamLogPage;
import oracle.ojc.interfaces.Storage;

public class PlSqlCompilerPage extends CompilerPage
{
  public static final String URL_KEY = "PlSqlCompilerPage.URL";
  
  private static LogPage errorLog = null;
  
  public static LogPage getErrorLog()
  {
    synchronized (PlSqlCompilerPage.class)
    {
      if (errorLog == null) {
        // With a UI, the log is this page; headless runs log to standard error.
        Ide.getIdeArgs();errorLog = Ide.getIdeArgs().getCreateUI() ? new PlSqlCompilerPage() : new OutputStreamLogPage(System.err);	
      }
    }
    return errorLog;
  }

  protected URL getFileStorageURL(Storage storage)
  {
    Object obj = storage.getProperty("PlSqlCompilerPage.URL");
    // Uses a URL stored under URL_KEY, else the default lookup.
    return obj instanceof URL ? (URL)obj : super.getFileStorageURL(storage);
  }
}
