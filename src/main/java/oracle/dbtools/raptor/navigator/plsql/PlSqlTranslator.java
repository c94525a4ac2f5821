/*
 * Compiles a node's PL/SQL source on its connection and sends each diagnostic to the log given to
 * setLog, which must be called first; the same diagnostics are also returned.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.compiler.OraSubmitResults;
import oracle.dbtools.raptor.compiler.PlSqlErrorInfo;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.compiler.IdeStorage;
import oracle.jdeveloper.compiler.Translator;

public final class PlSqlTranslator
{

  private Translator.Log _log = null;

  public void setLog(Translator.Log log)
  {
    _log = log;
  }

  public List<PlSqlErrorInfo> translate(PlSqlNode plsqlnode)
  {

    List<PlSqlErrorInfo> alist = new ArrayList();
    try
    {
      String cName = plsqlnode.getConnectionName();
      Connection conn = Connections.getInstance().getConnection(cName, true);

      // Submits the source under the node's owner; the results hold the diagnostics and whether
      // the submit itself failed.
      OraSubmitResults osr =
        new OraPls(conn).plsSubmit(plsqlnode.getOwner(), plsqlnode.getSource()); 
      List<PlSqlErrorInfo> aList = osr.getErrorList();
      alist.addAll(aList);
      if (null != aList)
      {
        IdeStorage ideStorage = new IdeStorage(plsqlnode);
        ideStorage.setProperty("PlSqlCompilerPage.URL", plsqlnode.getURL());
        for (PlSqlErrorInfo info : aList)
        {
          if (info.isWarning())
          {
            this._log.warning(ideStorage, info.getLineNumber(), info.getColumn(), 
                              0, info.getErrorMessage());
          }
          else
          {
            this._log.error(ideStorage, info.getLineNumber(), info.getColumn(), 
                            0, info.getErrorMessage());
          }
        }

        if (aList.size() == 20)
        {
          this._log.warning(ideStorage, 1, 1, 0, 
                            DatabaseNavigatorResources.getString("PLSQL_TRANSLATOR_MSGS_EXCEEDED"));
        }
      }
      // Only a submit that did not fail clears the dirty flag, so a failed one leaves the node
      // marked as changed.
      if (!osr.isSubmitFailed())
        plsqlnode.markDirty(false); 
    }
    catch(Exception ee)
    {
      // Logs the exception with its first stack frame as the message; whatever was collected is
      // still returned.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ee.getStackTrace()[0].toString(), ee);
    }
    return alist;
  }
}
