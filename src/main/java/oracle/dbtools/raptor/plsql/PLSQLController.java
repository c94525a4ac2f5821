/*
 * Registers the Make, Compile, Compile for Debug, Run and Debug actions for PL/SQL nodes and
 * handles all of them in one shared controller. The compile-type commands save the node between
 * setDebug and restoreDebug. These two methods switch the session's PLSQL_OPTIMIZE_LEVEL and
 * PLSQL_DEBUG, then put them back using the level kept in tmpDebug. Run and Debug open a runner
 * dialog on a background worker, then either fire the run-selection command or start a debugging
 * process. The context-based updateAction parses the editor text around the caret and stores the
 * anonymous block it finds in selection, which the Debug path later hands to the starter.
 */
package oracle.dbtools.raptor.plsql;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.plsql.IdentifiersDb;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.parser.plsql.StackParser;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.editors.DbEditor;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.runner.DBStarterFactory;
import oracle.dbtools.raptor.runner.PlSqlRunnerPanel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.WaitCursor;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.RunProcess;
import oracle.ide.util.SwingWorker;
import oracle.ide.view.View;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurations;
import oracle.jdevimpl.runner.debug.DebuggingProcess;
import oracle.jdevimpl.runner.run.JRunner;

public class PLSQLController
  implements Controller
{
    static Logger LOGGER = Logger.getLogger(PLSQLController.class.getName());
  private static final Object LOCK = new Object();
  private static PLSQLController _controller = null;
  public static final int COMPILE_COMMAND = Ide.findOrCreateCmdID("PlSqlController.Compile");
  public static final int COMPILE_DEBUG_COMMAND = Ide.findOrCreateCmdID("PlSqlController.CompileDebug");
  public static final int MAKE_COMMAND = Ide.findOrCreateCmdID("PlSqlController.Make");
  public static final int RUN_COMMAND = Ide.findOrCreateCmdID("PlSqlController.Run");
  public static final int DEBUG_COMMAND = Ide.findOrCreateCmdID("PlSqlController.Debug");

  private PLSQLController()
  {
    createActions();
  }

  /**
   * Creates the controller at most once under LOCK. Because the constructor registers the actions,
   * they are added only on the first call.
   */
  public static PLSQLController getInstance()
  {
    synchronized (LOCK)
    {
      if (_controller == null) {
        _controller = new PLSQLController();
      }
    }
    return _controller;
  }

  private void createActions()
  {
    createAction(MAKE_COMMAND, Messages.getString("Make"));
    createAction(COMPILE_DEBUG_COMMAND, Messages.getString("CompileForDebug"));
    createAction(COMPILE_COMMAND, Messages.getString("Compile"));
    createAction(RUN_COMMAND, Messages.getString("Run"));
    createAction(DEBUG_COMMAND, Messages.getString("Debug"));
  }

  /**
   * Strips the mnemonic marker from the label for the display name and passes the marker's key
   * code as the mnemonic. Attaching this controller routes update and handleEvent calls for the
   * command here.
   */
  private void createAction(int commandId, String label)
  {
    IdeAction.get(commandId, 
      StringUtils.stripMnemonic(label), 
      new Integer(StringUtils.getMnemonicKeyCode(label))).addController(this);
  }

  /**
   * Only PlSqlNode contexts have their enabled state recomputed; other nodes leave the action
   * unchanged, and the result is always true.
   */
  public boolean update(IdeAction action, Context context)
  {
    Node node = context.getNode();
    if ((node instanceof PlSqlNode)) {
      updateAction(action, (PlSqlNode)node);
    }
    return true;
  }

  /**
   * Make, Compile for Debug and Compile run synchronously on a PlSqlNode, while Run and Debug run
   * on a SwingWorker. Any other command id, or a compile-type command on a non-PL/SQL node,
   * returns false.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    boolean bHandled = false;
    final int cmdId = action.getCommandId();
    if ((cmdId != MAKE_COMMAND) && (cmdId != COMPILE_DEBUG_COMMAND) && (cmdId != COMPILE_COMMAND))
    {
      if ((cmdId == RUN_COMMAND) || (cmdId == DEBUG_COMMAND))
      {
        final Node node = context.getNode();
        SwingWorker runner = new SwingWorker()
        {
          PlSqlRunnerPanel panel = null;

          // Runs off the event thread. It builds the debugger panel for Debug or the plain runner
          // panel for Run and returns the dialog result, which finished casts to TextBuffer.
          public Object construct()
          {
            if ((node instanceof PlSqlNode))
            {        
            
              this.panel = ((cmdId == PLSQLController.DEBUG_COMMAND) ? new PlSqlRunnerPanel.PlSqlDebuggerPanel((PlSqlNode)node) : new PlSqlRunnerPanel((PlSqlNode)node));
              return this.panel.runDialog();
            }
            return null;
          }

          public void finished()
          {
            if (this.panel != null) {
              this.panel.m_txtBlock.dispose();
            }
            // The dialog output is published through a static field for the starter; a null result
            // on a PlSqlNode stops here without running anything.
            DBStarterFactory.PlSqlStarter.dialogOutput = (TextBuffer)getValue();
            if ((DBStarterFactory.PlSqlStarter.dialogOutput == null) && ((node instanceof PlSqlNode))) {
              return;
            }
            Project project = context.getProject();
            if (project != null)
            {
              RunConfiguration runConfiguration = RunConfigurations.getRunConfigurationByName(project, 
                RunConfiguration.getDefaultName());
              if (runConfiguration != null) {
                context.setProperty("RunContext.RUN_CONFIGURATION", runConfiguration);
              }
            }
            // Run starts no process itself: it updates the run-selection command with the same
            // context and performs it only if it is enabled, logging any failure.
            if (cmdId == PLSQLController.RUN_COMMAND) {
                IdeAction action = IdeAction.get(Ide.findOrCreateCmdID("RunSelectionCommand"));
                if (action != null) {
                    action.updateAction(context);
                    if (action.isEnabled()) {
                        try {
                            action.performAction(context);
                        } catch (Exception e) {
                            LOGGER.severe(e.getLocalizedMessage());
                        }
                    }
                }
                return;
            }
            // Debug path, where the target depends on the node. A database-URL node is targeted
            // directly, and a non-database PL/SQL node uses its matching database URL with
            // compile-before-run off. Any other node gets a fixed URL and, through reflection on
            // RunProcess, a PlSqlStarter built from selection and the editor's connection name.
            Context pcontext = JRunner.prepareProcessContext(context, false);
            DebuggingProcess process = new DebuggingProcess(pcontext);
            RunConfiguration rc = process.getRunConfiguration();
            if (!DBURLFormatHelper.isDBURL(node.getURL())) {
      
              rc.setCompileBeforeRun(false);
              if ((node instanceof PlSqlNode)) {
                rc.setTargetURL(((PlSqlNode)node).matchingDbUrl());
              } else {
                //Get an object to put in the RunProcess.starter field.
                try {
                  rc.setTargetURL(new URL("http://potato.com"));
                  Field starterField = RunProcess.class.getDeclaredField("starter");
                  starterField.setAccessible(true);
                  // Assumes the view is a DbEditor; selection here is the block last stored by the
                  // context-based updateAction.
                  String conName = ((DbEditor)context.getView()).getConnectionName();
                  starterField.set(process, new DBStarterFactory.PlSqlStarter(process, selection, conName, context));
                } catch (Exception e) {
                    System.err.println(e);
                }
              }
            } else {
              rc.setTargetURL(node.getURL());
            }
            process.start();
          }
        };
        runner.start();
        bHandled = true;
      }
    }
    else
    {
      Node node = context.getNode();

      if ((node instanceof PlSqlNode))
      {
        PlSqlNode plSqlNode = (PlSqlNode)node;
        
        
        WaitCursor wc = Ide.getWaitCursor();
        wc.show();
        try
        {
          plSqlNode.ensureOpen();
          plSqlNode.markDirty(true);
          plSqlNode.invokedFromToolbar = true;
          String conName = plSqlNode.getConnectionName();
          
          if (conName == null) {
              MessageDialog.error(Ide.getMainWindow(),
                                  Messages.getString("PLSQLController.noConnectionMsg"),
                                  Messages.getString("PLSQLController.noConnectionTitle"), null);
              return true;
          }
          // Compile for Debug sets level 1 with PLSQL_DEBUG true, and Compile sets level 2 with
          // PLSQL_DEBUG false. Make keeps the current level and leaves PLSQL_DEBUG untouched.
          if (cmdId == COMPILE_DEBUG_COMMAND) {
              setDebug(true,conName);
          } else if (cmdId == COMPILE_COMMAND) {
              setDebug(false,conName);
          } else {
              setDebug(null,conName);
          }
          // restoreDebug must follow setDebug because it reads tmpDebug; an IOException from save
          // skips it and shows the message in the status bar.
          plSqlNode.save();
          restoreDebug(conName);
          Ide.getStatusBar().setText(Messages.getString("PLSQLController.0"));
        } catch (IOException ioe) {
          Ide.getStatusBar().setText(Messages.getString("PLSQLController.2") + ioe.getMessage());
        } finally {
          wc.hide();
        }
        bHandled = true;
      }
    }

    return bHandled;
  }
  /**
   * Writes tmpDebug back to the configuration and reapplies it as PLSQL_OPTIMIZE_LEVEL on major
   * version 10 or later. Except on TimesTen connections, it sets PLSQL_DEBUG to true unless the
   * restored level is 2. Example: a saved level of 1 gives PLSQL_DEBUG=true, and a saved level of
   * 2 gives false.
   */
  private void restoreDebug(String conName) {
      // set PL/SQL optimization.
        
      DBConfig.getInstance().putInt("PLSQLOPTIMLEVEL",tmpDebug);
      Connections cons = Connections.getInstance();
      DBConfig config = DBConfig.getInstance();
      try {
          if (Connections.getInstance().getConnection(conName).getMetaData().getDatabaseMajorVersion() >= 10) {
              DBUtil.getInstance(conName).execute("alter session set PLSQL_OPTIMIZE_LEVEL="+config.getString("PLSQLOPTIMLEVEL"), Collections.emptyList());
          }
      } catch (SQLException e) {
      } catch (DBException e) {
      }

      if (!cons.isTimesTen(conName)) {
          DBUtil.getInstance(conName).execute("alter session set PLSQL_DEBUG="+(2!=config.getInt("PLSQLOPTIMLEVEL")), Collections.emptyList());
      }
  }
  /**
   * Level saved by setDebug and read by restoreDebug; because it is shared instance state, each
   * setDebug must be paired with one restoreDebug.
   */
  int tmpDebug = 0;
  /**
   * Maps null to the current level, true to 1 and false to 2. The new level is stored in the
   * configuration and, on major version 10 or later, applied to the session. PLSQL_DEBUG is set
   * only for a non-null flag on non-TimesTen connections.
   */
  private void setDebug(Boolean debug,String conName) {
      tmpDebug = DBConfig.getInstance().getInt("PLSQLOPTIMLEVEL");
      int newlevel = (debug==null)?tmpDebug:(debug?1:2);
      DBConfig.getInstance().putInt("PLSQLOPTIMLEVEL",newlevel);
      Connections cons = Connections.getInstance();

      // supported for version 10 and up
      try {
          if (Connections.getInstance().getConnection(conName).getMetaData().getDatabaseMajorVersion() >= 10) {
              DBUtil.getInstance(conName).execute("alter session set PLSQL_OPTIMIZE_LEVEL="+newlevel, Collections.emptyList());
          }
      } catch (SQLException e) {
      } catch (DBException e) {
      }

      if (!cons.isTimesTen(conName) && debug!=null) {
          DBUtil.getInstance(conName).execute("alter session set PLSQL_DEBUG="+debug, Collections.emptyList());
      }
  }
  /**
   * Starts enabled, then disables when the node has no connection or a debugger is active. Run and
   * Debug are also disabled for triggers and for database nodes whose INVALID property reads true.
   * BLOCK objects disable every command.
   */
  public static boolean updateAction(IdeAction action, PlSqlNode node)
  {
    action.setEnabled(true);

    boolean setEnabled = node.getConnectionName() != null;

    if (Debugger.getDebugger().isDebugging()) setEnabled = false;
    if (!setEnabled)
      action.setEnabled(false);
    if (((DBURLFormatHelper.isDBURL(node.getURL())) && (Boolean.valueOf((String)node.getProperty("INVALID")).booleanValue())) || ((node.getObjectType() != null) && (node.getObjectType().endsWith("TRIGGER"))) || ("TRIGGER".equals(node.getType())))
    {
      if ((action.getCommandId() == RUN_COMMAND) || (action.getCommandId() == DEBUG_COMMAND)) {
        action.setEnabled(false);
      }
    }
    if ("BLOCK".equals(node.getObjectType())) {
      action.setEnabled(false);
    }
    return true;
  }
  
  /**
   * Anonymous block found under the caret, with a trailing semicolon ensured; read when the Debug
   * starter is built.
   */
  private String selection=null;
  List<LexerToken> fragment;
  Matrix matrix;
  ParseNode selRoot;

  /**
   * Enables the action only when the caret is inside an anonymous block that parses fully. Assumes
   * the view is both a FindableEditor and a DbEditor, and skips documents over 1000 lines, views
   * without a connection, and active debugging.
   */
  void updateAction(IdeAction action, Context context) {
      action.setEnabled(false);
      View v = context.getView();
      FindableEditor fe = (FindableEditor) v;
      BasicEditorPane bep = fe.getFocusedEditorPane();
      String conName = ((DbEditor) v).getConnectionName();
      Debugger debugger = Debugger.getDebugger();


      String str = null;
      if (bep.getLineCount() > 1000 ||
          conName == null || debugger.isDebugging()) {
          return;
      }
      int pos = bep.getCaretPosition();

      BasicDocument doc = (BasicDocument) bep.getDocument();
      str = extractText(doc.getTextBuffer());
      List<LexerToken> toks = LexerToken.parse(str);
      LazyNode tree = StackParser.parse(toks);
      // If the whole text starts with DECLARE or BEGIN, it is the block. Otherwise the first
      // top-level unit whose span contains the caret is taken, and a unit that is not a block
      // leaves the action disabled.
      LazyNode module = null;
      if ("declare".equalsIgnoreCase(tree.startToken) || "begin".equalsIgnoreCase(tree.startToken)) {
          module = tree;
      } else {
          for (ParseNode proc : (Set<ParseNode>) (Set) tree.children()) {
              // The span runs from the first token's begin up to, but not including, the last
              // token's end, so a caret just past the final character falls outside it.
              if (toks.get(proc.from).begin <= pos && pos < toks.get((proc.to - 1)).end) {
                  module = (LazyNode) proc;
                  if ("declare".equalsIgnoreCase(module.startToken) || "begin".equalsIgnoreCase(module.startToken)) {
                      break;
                  } else {
                      return;
                  }
              }
          }
          if (module == null) return;
      }
      // Example: a unit whose text is 'begin null; end' becomes 'begin null; end;' before it is
      // parsed.
      selection = str.substring(toks.get(module.from).begin, toks.get(module.to - 1).end);
      if (!selection.endsWith(";")) {
          selection += ";";
      }
      if (!parse(selection)) {
          return;
      }

      action.setEnabled(true);
  }
  
  /**
   * Returns an empty string when the read lock is not obtained at once, the buffer exceeds 50000
   * characters, the text is null or the buffer has expired. Unlocking is attempted in finally, and
   * anything it throws is ignored.
   */
  private String extractText(TextBuffer textBuffer) {
    String source = "";
        try {
            if (textBuffer.tryReadLock()) {
                if(textBuffer.getLength()>50000){
                  Logger.getLogger(this.getClass().getName()).warning("Source too big");
                  return source;
                } else {
                    source = textBuffer.getString(0, textBuffer.getLength());
                    if(source==null){
                      return source = "";
                    }
                }
            }
        } catch (ExpiredTextBufferException ex1) {

        } finally {
            try {
                textBuffer.readUnlock();
            } catch (Throwable t) {
            }
        }
        return source;
    }
  /**
   * Succeeds only if a block_stmt covers every token, from 0 to fragment.size(). On success the
   * parse forest is stored in selRoot; on failure selRoot keeps its previous value.
   */
  private boolean parse(String sql) {
      fragment = LexerToken.parse(sql);
      SqlEarley parser = SqlEarley.getInstance();
      Matrix matrix = new Matrix(parser);
      parser.parse(fragment, matrix);
      if (!matrix.contains(0, fragment.size(), IdentifiersDb.instance.block_stmt)) {
          return false;
      }
      selRoot = parser.forest(fragment, matrix);
      return true;
  }

}
