/*
 * Sends PL/SQL compiler messages to the IDE compiler's error log. registerAsynchronousLogPage must
 * come first: it fetches the compiler and wraps its error page in an IdeLog. It also binds the
 * active or default project and workspace, creates storage tagged with the node's URL, and clears
 * that storage's old entries. error and warning record against that storage, outputLog writes to
 * the compiler's output log, and unRegisterAsynchronousLogPage finishes the log and detaches the
 * page. Until registration the fields are null.
 */
package oracle.dbtools.raptor.navigator.plsql;

import oracle.dbtools.raptor.compiler.CompilerStatusDisplay;
import oracle.ide.Ide;
import oracle.ide.log.LogPage;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.compiler.IdeLog;
import oracle.jdeveloper.compiler.IdeStorage;

public class PLSQLStatusDisplay implements CompilerStatusDisplay
{

  LogPage logPage = null;
  IdeLog log = null;
  oracle.ide.compiler.Compiler compiler = null;
  IdeStorage ideStorage = null;
  
  public void error(int line,int col, int codeOffset, String msg)
  {
    log.error(ideStorage, line, col, codeOffset, msg);
  }
  
  public void warning(int line,int col, int codeOffset, String msg)
  {
    log.warning(ideStorage, line, col, codeOffset, msg);
  }
  
  public void outputLog(String msg)
  {
    compiler.getOutputLog().log(msg);
  }
  
  public void registerAsynchronousLogPage(Node node)
  { 
    compiler= oracle.ide.compiler.Compiler.getCompiler();
    logPage = compiler.getErrorLog();
    log = new IdeLog();
    log.registerAsynchronousLogPage(logPage);

    // Falls back to the default project and workspace when none is active.
    Project project = Ide.getActiveProject() != null ? Ide.getActiveProject() : Ide.getDefaultProject();
    Workspace workspace = Ide.getActiveWorkspace() != null ? Ide.getActiveWorkspace() : Ide.getDefaultWorkspace();
    log.setProject(project);
    log.setWorkspace(workspace);
    ideStorage = new IdeStorage(node);
    // Ties the logged entries to the compiled node's URL.
    ideStorage.setProperty("PlSqlCompilerPage.URL", node.getURL());
    // Clears messages left by an earlier compile of the same node.
    log.clear(ideStorage);
    
  }
  
  public void unRegisterAsynchronousLogPage()
  {
    // Marks the log completed before detaching the page.
    log.completed();
    log.unregisterAsynchronousLogPage(logPage);
  }
  
}
