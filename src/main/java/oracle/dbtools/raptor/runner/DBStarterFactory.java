/*
 * Lets the IDE run or debug a runnable database source node. The factory checks that a context
 * node yields a run target and a database connection, then builds a starter that executes the
 * target's SQL or PL/SQL on a dedicated connection. The starter works on a background thread: it
 * enables DBMS_OUTPUT, runs any helper commands supplied before and after the main statement, and
 * echoes output and errors to the run log. It then hands control back to the Swing thread, which
 * closes the connection. A static per-connection counter, raised on connect and lowered on
 * disconnect, lets a listener veto closing a connection while a session on it is running, and two
 * static starter fields shared by every starter supply the SQL text and the parameter model.
 */
package oracle.dbtools.raptor.runner;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.ConnectionDetails;
import oracle.dbtools.raptor.utils.ConnectionDisconnectListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DisconnectVetoException;
import oracle.ide.Context;
import oracle.ide.log.StyledMessage;
import oracle.ide.model.DefaultDisplayable;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;
import oracle.ide.runner.AbstractStarterFactory;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.jdbc.OracleConnection;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.runner.DatabaseRunHelper;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarter;
import oracle.jdeveloper.runner.JStarterFactory;
import oracle.jdevimpl.runner.RunMgrArb;
import oracle.jdevimpl.runner.debug.DebuggingProcess;
import oracle.jdevimpl.runner.debug.RaptorDebuggingHelper;

public class DBStarterFactory extends AbstractStarterFactory implements JStarterFactory {
  public DBStarterFactory() {
    super();
    // The listener is registered per factory instance; it refuses a disconnect while the counter
    // for that connection name is positive and does nothing after a completed disconnect.
    Connections.getInstance().addConnectionDisconnectListener(new ConnectionDisconnectListener() {
      public void connectionDisconnected(ConnectionDetails details) {
        // nothing to do
      }
      public void checkDisconnect(ConnectionDetails details) throws DisconnectVetoException {
        if (DBStarterFactory.getCount(details.getQualifiedConnectionName()) > 0) {
          throw new DisconnectVetoException(details, "Debug session in progress");
        }
      }
    });
  }

  /**
   * True while at least one starter holds an open execution connection under this name; e.g. two
   * running sessions leave a count of 2.
   */
  public static synchronized boolean isDebugSessionActive(String connName) {
    return (getCount(connName) > 0);
  }

  /**
   * A name with no entry reads as zero; the int result is boxed to Integer and unboxed again by
   * callers doing arithmetic.
   */
  private static synchronized Integer getCount(String connName) {
    Integer count = s_activeConns.get(connName);

    return ((count != null) ? count.intValue() : 0);
  }

  /**
   * Only positive counts are stored; a count of zero or below removes the entry, so the map holds
   * only names with sessions and an extra decrement cannot leave a negative value behind.
   */
  private static synchronized void putCount(String connName, Integer count) {
    if (count.intValue() > 0) {
      s_activeConns.put(connName, count);
    } else {
      s_activeConns.remove(connName);
    }
  }

  /**
   * Read-modify-write under the class lock, so concurrent starters cannot lose an update; e.g. 1
   * becomes 2.
   */
  private static synchronized void incrementDebugSessionCount(String connName) {
    putCount(connName, getCount(connName) + 1);
  }

  private static synchronized void decrementDebugSessionCount(String connName) {
    putCount(connName, getCount(connName) - 1);
  }

  /**
   * Registers OUT parameters on the statement in table order; input values are not set here. A row
   * is registered only if it is OUT or IN OUT, or referenced in the SQL as a colon bind, and its
   * type has a SQL type code. Positions count only registered rows: with rows A (IN, not
   * referenced) and B (OUT, VARCHAR), B goes to position 1. Once any row qualifies the statement
   * must be a CallableStatement, otherwise the cast throws ClassCastException.
   */
  public static void bindParameters(String sql, Statement stmt, ParamTableModel model) throws SQLException {
    int bindPosition = 0;
    for (int i = 0; i < model.getRowCount(); i++) {
      Parameter param = model.getParameter(i);
      Type type = param.getType();

      if ((Mode.IN_OUT == param.getMode()) ||
          (Mode.OUT == param.getMode()) ||
          ( contains(sql, param))  ) {
        Integer sqlType = type.getSqlType();

        if (sqlType != null) {
          // Records on the parameter that it was registered as an output bind.
          param.setOutputBound(true);
          bindPosition++;
          ((CallableStatement)stmt).registerOutParameter(bindPosition, sqlType.intValue());
        }
      }
    }
  }

  /**
   * Lexes the whole SQL on each call and looks for a ':' token immediately followed by a token
   * whose text equals the parameter name; e.g. 'begin :X := 1; end;' matches a parameter named X.
   */
  private static boolean contains(String sql, Parameter paramName) {
    List<LexerToken> parse = LexerToken.parse(sql);
    LexerToken previousToken = null;
    for (LexerToken lexerToken : parse) {
      if (previousToken != null && ":".equals(previousToken.content) && lexerToken.content.equals(paramName.getParamName())) {
        return true;
      }
      previousToken = lexerToken;
    }
    return false;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public Object canStart(RunProcess jp, Node context, List errorList) {
    if (!(jp instanceof JRunProcess) || !(context instanceof RunnableSourceNode)) {
      return null;
    }

    Object runnable = findBaseTarget(context, errorList);

    if (runnable == null) {
      return null;
    }
    try {
      // Fetching the connection may throw DBException; its localized message becomes the error
      // entry.
      if (!jp.canRun("Database", getConnection(context), context, errorList)) {
        return null;
      }
    } catch (DBException e) {
      errorList.add(e.getLocalizedMessage());

      return null;
    }
    return runnable;
  }

  /**
   * The target is the object canStart returned, so the cast holds for targets that came through
   * that path.
   */
  public Starter createStarter(RunProcess jp, Node context, Object target) {
    RunnableSourceNode rsn = (RunnableSourceNode)target;

    return new PlSqlStarter((JRunProcess)jp, rsn);
  }

  /**
   * @param runProcess The Database Run Process
   * @param context    The Context
   * @param node       The node
   * @param target     The run target.
   * @return a Displayable that describes how the process starts.
   */
  public Displayable getDisplayable(final RunProcess runProcess, final Context context, final Node node, final Object target) {
    // Both labels use the same run-manager string; the icon is the procedure image.
    return (new DefaultDisplayable() {
        public String getShortLabel() {
          return RunMgrArb.getString(88);
        }

        public String getLongLabel() {
          return RunMgrArb.getString(88);
        }

        public Icon getIcon() {
          return RaptorImagesArb.getIcon("PROCEDURE");
        }
      });
  }

  /**
   * Looks only at the node the run action targets: enabled when it is a runnable source node whose
   * RUNNABLE property parses as true; a missing property parses as false.
   */
  public boolean enableRunDebugActions(Context ctx) {
    // enable the action for all runnables
    Node node = RunProcess.getContextNodeForRun(ctx);
    if (node instanceof RunnableSourceNode) {
      if (Boolean.parseBoolean((String)((RunnableSourceNode)node).getProperty("RUNNABLE"))) {
        return true;
      }
    }
    return false;
  }

  /**
   * A non-database URL, a database node that is not a runnable source, and a runnable source
   * without a run target each add one message and yield null; only a runnable source with a target
   * returns it.
   */
  private static Object findBaseTarget(Node node, List errorList) {
    final java.net.URL nodeURL = node.getURL();
    if (DBURLFormatHelper.isDBURL(nodeURL)) {
      if (node instanceof RunnableSourceNode) {
        // Only source node give us our target
        RunnableSourceNode dburl = (RunnableSourceNode)node;

        RunnableSourceNode runTarget = dburl.getRunTarget();
        if (runTarget != null) {
          return runTarget;
        }

        errorList.add("Source does not have a runnable target.");
      } else {
        errorList.add("Not a runnable DB source");
      }
    } else {
      errorList.add(RunMgrArb.format(89, node.getShortLabel()));
    }

    return null;
  }

  /**
   * Get the database connection to use for execution.
   */
  private static Connection getConnection(Node node) throws DBException {
    // Uses the connection for the name parsed from the node URL, whereas the starter opens its own
    // unique connection under that name.
    String connName = DBURLFormatHelper.getConnectionName(node.getURL());
    return Connections.getInstance().getConnection(connName, true);
  }

  /**
   * A PlSQL starter implementation.
   */
  public static class PlSqlStarter extends JStarter {

    /**
     * Shared by all starters: when non-null, its full text replaces the starter's SQL at start.
     */
    public static TextBuffer dialogOutput = null;

    /**
     * Shared by all starters: supplies the parameters registered in executePlSqlNode and shown in
     * the structured panel; terminate clears it.
     */
    public static ParamTableModel paramTableModel = null;

    /**
     * No SQL is set here, so start proceeds only if dialogOutput supplies the text.
     */
    PlSqlStarter(JRunProcess jp, RunnableSourceNode node) {
      super(jp, null);
      this.jrunProcess = jp;
      this.connName = DBURLFormatHelper.getConnectionName(node.getURL());
    }

    /**
     * The context argument is not stored.
     */
    public PlSqlStarter(JRunProcess jp, String sql, String connName, Context context) {
      super(jp, null);
      this.jrunProcess = jp;
      this.sql = sql;
      this.connName = connName;
    }

    private Connection getConnection() {
      // Connects lazily: logs the attempt, opens a unique connection for this run, raises the
      // per-name session count and picks the query set by driver type. After a success later calls
      // return the same connection; after a failure the error is logged, null is returned and the
      // count is not raised.
      if ((executionConnection == null) && !connectHappened && (connName != null)) {
        try {
          jrunProcess.getLogPage()
                     .log(RunMgrArb.format(92,
                                           Connections.getDisplayName(connName)));

          executionConnection = Connections.getInstance().getUniqueConnection(connName);
          // Raised only after the connection opened, matching disconnect, which lowers the count
          // only when a connection exists.
          incrementDebugSessionCount(connName);
          connectHappened = true;
          // Oracle JDBC connections use the Oracle query file; any other connection uses the
          // alternate file.
          m_queryWrapper = (executionConnection instanceof OracleConnection ?
                            new OracleQueryWrapper() :
                            (QueryWrapper)new TimesTenQueryWrapper());
        } catch (Exception e) {
          logError(e);
        }
      }

      return executionConnection;
    }

    /**
     * Closes the connection and lowers the session count; a close failure is ignored, so the count
     * is still lowered.
     */
    private void disconnect() {
      if (executionConnection != null) {
        jrunProcess.getLogPage()
                   .log(RunMgrArb.format(93,
                                         Connections.getDisplayName(connName)));

        try {
          executionConnection.close();
        } catch (SQLException e) {
          // no-op
        }

        decrementDebugSessionCount(connName);
      }
    }

    // for starting processes, this returns the directory to start the
    // start command in
    public File getStartDirectory() {
      return null;
    }

    // for starting processes, this returns an array of strings to be run
    // as a command
    // the strings are the command and arguments
    public String[] getStartCommand() {
      return null;
    }

    // return true if this starter can really start the process.
    // if this returns false, the errorList should be populated with appropriate messages
    public boolean canStart(List errorList) {
      return true;
    }

    /**
     * Returns false, after releasing any connection, when no connection can be opened or no SQL is
     * available; otherwise launches the worker thread and returns true at once, before the SQL has
     * run.
     */
    public boolean start() {
      if (getConnection() == null) {
        disconnect();

        return false;
      }

      // Dialog text, when present, takes precedence over SQL given to the constructor.
      if (dialogOutput != null) {
        sql = dialogOutput.getString(0, dialogOutput.getLength());
      }

      if (sql == null) {
        disconnect();

        return false;
      }

      final boolean isDebug = (jrunProcess instanceof DebuggingProcess);

      ((RunProcess)jrunProcess).setLabelOverride(Connections.getDisplayName(connName));

      // The helper, if the process provides one, supplies command batches: row 0 runs before the
      // main statement and row 1 after it; either may be absent.
      final DatabaseRunHelper databaseRunHelper =
        (DatabaseRunHelper)jrunProcess.getValue("Database", executionConnection,
                                                "DatabaseRunHelper");
      final String[][] dbCommands = (databaseRunHelper != null) ?
                                    databaseRunHelper.getDatabaseCommands(new RaptorDebuggingHelper.DebugConnection(connName,
                                                                                              executionConnection)) :
                                    null;


      // Database work runs off the Swing thread; the finally block posts completion back to it, so
      // the connection is closed however run ends.
      Thread t =
        new Thread("PL/SQL Starter Thread") {

          public void run() {
            try {
              enableDbmsOutput();

              boolean error = false;
              int errorCode = 0;
              // Pre-commands stop at the first non-zero error code, report it to the helper with
              // batch 0 and the command index, and cause the main statement to be skipped.
              if ((dbCommands != null) && (dbCommands.length >= 1) && (dbCommands[0] != null)) {
                int len = dbCommands[0].length;

                for (int i = 0; i < len; i++) {
                  errorCode = executeSQL(dbCommands[0][i], true);

                  if (errorCode != 0) {
                    if (databaseRunHelper != null) {
                      databaseRunHelper.handleDatabaseError(dbCommands, 0, i, errorCode);
                    }

                    error = true;

                    break;
                  }
                }
              }

              // The main statement runs only if every pre-command succeeded and the helper, if
              // any, confirms through waitForDatabase.
              if (!error && ((databaseRunHelper == null) || databaseRunHelper.waitForDatabase())) {
                errorCode = executePlSqlNode();

                boolean suppressError = false;
                // On an Oracle connection these two error codes suppress the DBMS_OUTPUT dump and
                // the structured panel; the post-commands still run.
                if (Connections.getInstance().isOracle(executionConnection) &&
                    ((errorCode == 6543) || (errorCode == 30687))) {
                  suppressError = true;
                }

                // Post-commands all run even after a failure; each failure is reported with batch
                // 1 and its index.
                if ((dbCommands != null) && (dbCommands.length >= 2) && (dbCommands[1] != null)) {
                  int len = dbCommands[1].length;

                  for (int i = 0; i < len; i++) {
                    errorCode = executeSQL(dbCommands[1][i], true);

                    if ((errorCode != 0) && (databaseRunHelper != null)) {
                      databaseRunHelper.handleDatabaseError(dbCommands, 1, i, errorCode);
                    }
                  }
                }

                if (!suppressError) {
                  logDbmsOutput();
                  exibitStructuredPanel();
                }
              }
            } finally {
              // Both the process and the starter are marked finished on the event thread; the
              // starter's finished closes the connection.
              SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    jrunProcess.finished();
                    finished();
                  }
                });
            }
          }

        };

      t.start();

      return true;
    }

    private void logMsg(String msg) {
      logMsg(msg, null);
    }

    private void logMsg(String msg, AttributeSet attrSet) {
      if (msg != null) {
        msg = checkLineTerminator(msg);

        if (attrSet != null) {
          jrunProcess.log(new StyledMessage(attrSet, msg));
        } else {
          jrunProcess.log(msg);
        }
      }

    }

    private String checkLineTerminator(String msg) {
      return (msg.endsWith("\n") ? msg : (msg + "\n"));
    }

    /**
     * Execute an SQL stmt.
     */
    private int executeSQL(String sql, boolean log) {
      // Optionally echoes the SQL to the log, then runs it on a fresh statement that is closed in
      // every case. Returns 0 on success or the SQLException's vendor code, which is also logged
      // when log is true.
      int errorCode = 0;

      if (log) {
        boolean first = true;
        StringBuffer line = new StringBuffer(RunMgrArb.getString(94));
        String lineStart = line.toString();

        StringTokenizer tokenizer = new StringTokenizer(sql, "\n");

        while (tokenizer.hasMoreTokens()) {
          String next = tokenizer.nextToken();

          String msg = lineStart + next + "\n";

          logMsg(msg);

          if (first) {
            for (int i = line.length() - 1; i >= 0; i--)
              line.setCharAt(i, ' ');

            lineStart = line.toString();

            first = false;
          }
        }
      }

      Statement executionStatement = null;

      try {
        executionStatement = executionConnection.createStatement();
        executionStatement.execute(sql);
      } catch (SQLException e) {
        return handleError(e, log);
      } finally {
        if (executionStatement != null) {
          try {
            executionStatement.close();
          } catch (Exception ignore) {
          }

          executionStatement = null;
        }
      }

      return errorCode;
    }

    /**
     * Unwraps nested ConnectionException or DBException causes down to the first cause that is
     * neither, stopping when a cause is not an Exception, and logs that message in the error
     * style.
     */
    private void logError(Exception e) {
      Exception exception = e;

      while ((exception instanceof ConnectionException) || (exception instanceof DBException)) {
        Throwable throwable = exception.getCause();

        if (throwable instanceof Exception) {
          exception = (Exception)throwable;
        } else {
          break;
        }
      }

      logMsg(exception.getMessage(), RunProcess.getSystemErrAttributeSet());
    }

    /**
     * Returns the vendor error code instead of throwing; callers treat any non-zero value as
     * failure.
     */
    private int handleError(SQLException se, boolean log) {
      int errorCode = se.getErrorCode();
      String msg = se.getMessage();

      if (log) {
        logMsg(msg, RunProcess.getSystemErrAttributeSet());
      }

      return errorCode;
    }

    /**
     * Holds the main statement so terminate, called from another thread, can cancel it while it
     * runs; the structured panel reads results from it afterwards.
     */
    private Statement stmt = null;

    /**
     * Execute PL/SQL code for a node.
     */
    private int executePlSqlNode() {
      int errorCode = 0;

      if (sql != null) {
        try {
          // With a parameter model the OUT parameters are registered first and the prepared call
          // executes; otherwise the SQL text is executed directly on the same statement. Returns 0
          // or the error code.
          stmt = executionConnection.prepareCall(sql);

          if ((stmt instanceof CallableStatement) &&
              (stmt instanceof PreparedStatement) &&
              (paramTableModel != null)) {
            bindParameters(sql,stmt, paramTableModel);

            ((PreparedStatement)stmt).execute();
          } else {
            stmt.execute(sql);
          }
        } catch (SQLException e) {
          errorCode = handleError(e, true);
        }
      }

      return errorCode;
    }

    private String getSQL(String name) {
      return m_queryWrapper.getQuery(name).getSql();
    }

    /**
     * Disables then re-enables DBMS_OUTPUT without logging; failures of either call are ignored.
     */
    private void enableDbmsOutput() {
      executeSQL(getSQL("DisableOutput"), false);
      executeSQL(getSQL("EnableOutput"), false);
    }

    /**
     * Reads DBMS_OUTPUT one line per call until the status OUT value is positive. A SQLException
     * is logged and ends the loop, as do a positive status and a closed connection.
     */
    private void logDbmsOutput() {
      CallableStatement iterateStatement = null;

      // Each pass prepares its own statement and closes it in finally, so break paths also close
      // it; a null line is not logged.
      while (true) {
        try {
          if (executionConnection.isClosed()) {
            break;
          }
          String sql = getSQL("GetLine");
          iterateStatement = executionConnection.prepareCall(sql);

          iterateStatement.registerOutParameter(1, Types.VARCHAR);
          iterateStatement.registerOutParameter(2, Types.INTEGER);
          iterateStatement.execute();

          String line = iterateStatement.getString(1);

          int status = iterateStatement.getInt(2);

          logMsg(line,RunProcess.getSystemOutAttributeSet());

          if (status > 0) {
            break;
          }
        } catch (SQLException se) {
          handleError(se, true);
          break;
        } finally {
          if (iterateStatement != null) {
            try {
              iterateStatement.close();
            } catch (Exception ignore) {
            }

            iterateStatement = null;
          }
        }
      }
    }

    public boolean canTerminate() {
      return true;
    }

    /**
     * Clears the shared parameter model, then cancels the running statement if one was prepared; a
     * cancel failure is printed to standard output.
     */
    public void terminate() {
      paramTableModel = null;
      try {
        if (stmt != null) {
          stmt.cancel();
        }

      } catch (SQLException ex) {
        System.out.println(ex.getMessage());
      }
    }

    /**
     * Closes the connection before the base class finishes.
     */
    public void finished() {
      disconnect();
      super.finished();
    }

    /**
     * Only for callable statements: the log page is loaded from the statement and the parameter
     * model before the statement is closed, and shown on the event thread.
     */
    private void exibitStructuredPanel() {
      if (!(stmt instanceof CallableStatement)) {
        return;
      }
      final StructuredLogPage logPage = StructuredLogPage.getInstance();
      logPage.resetContent(paramTableModel,(CallableStatement)stmt);
      SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            logPage.show();
          }
        });
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception ignore) {
        }
      }
    }

    /**
     * Caches queries by name per wrapper; the first lookup of a name loads it from the XML
     * resource for the execution connection.
     */
    private abstract class QueryWrapper {
      private QueryXMLSupport m_xml;
      private Map<String, Query> m_queries = new HashMap<String, Query>();

      QueryWrapper(String path) {
        m_xml = QueryXMLSupport.getQueryXMLSupport(path);
      }

      public Query getQuery(String name) {
        Query query = m_queries.get(name);
        if (query == null) {
          query = m_xml.getQuery(name, executionConnection);
          m_queries.put(name, query);
        }
        return query;
      }
    }

    private class OracleQueryWrapper extends QueryWrapper {
      OracleQueryWrapper() {
        super("/oracle/dbtools/raptor/runner/source.xml");
      }
    }

    private class TimesTenQueryWrapper extends QueryWrapper {
      TimesTenQueryWrapper() {
        super("/oracle/dbtools/raptor/runner/x10source.xml");
      }
    }

    private Connection executionConnection = null;
    private String sql = null;
    private String connName = null;
    /**
     * Set once a connection opens; stops getConnection from reconnecting after disconnect.
     */
    private boolean connectHappened = false;
    private QueryWrapper m_queryWrapper;
  }

  /**
   * Active session counts keyed by connection name; only positive counts are stored.
   */
  private static final Map<String, Integer> s_activeConns = new HashMap<String, Integer>(); //protected by sync methods
  Context context;
  
  /**
   * Standalone timing check: a second thread cancels a running call after one second, and both the
   * canceller and the caller print elapsed milliseconds.
   */
  public static void main(String[] args) throws Exception {
    Class.forName("oracle.jdbc.OracleDriver");
    Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:xe", "hr", "hr");
    final PreparedStatement stmt = c.prepareStatement("begin SLEEP_PROC; end;");
    final long t1 = System.currentTimeMillis();
    Thread t = new Thread(){
      public void run() {
        try {
          Thread.sleep(1000);
          stmt.cancel();
        } catch (InterruptedException e) {
          System.out.println("interrupted");
        } catch (SQLException e) {
          System.out.println("Exception" + e.getMessage());
        }
        System.out.println("Cancelled after " + (System.currentTimeMillis() - t1));
      }
      
    };
    t.start();
    try {
      stmt.execute();
      
    } finally {
      System.out.println("Finished after " + (System.currentTimeMillis() - t1));
    }
  }
}
