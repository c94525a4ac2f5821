/*
 * Runs SQL scripts through ScriptExecutor. The runAsScript overloads all end in the five-argument
 * Reader form, which resolves a connection name (prompting when it is null), sets up a top-level
 * ScriptRunnerContext and pipes output into a log page unless silent is set. runSqlReturnResult
 * captures output as a string instead. runFileInDialog and runInDialog run the executor on its own
 * thread and stream its output into an editor pane, under a progress dialog or a background task.
 * main runs a script file from the command line over a thin JDBC connection.
 */
package oracle.dbtools.raptor.scriptrunner.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.newscriptrunner.OutputRedirector;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdbc.OracleDriver;

public class ScriptUtils
{
    /**
     * Used by the dialog runners to log pipe failures and rollback or task errors.
     */
    private final static Logger LOGGER = Logger.getLogger(ScriptUtils.class.getName());

    /**
     * <BR>
     * Execute SQL Script return connectionName <BR>
     * <BR>
     * 
     * @see oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils#runAsScript(java.io.Reader, String, LogPage, Boolean)
     * @param script to be executed
     * @param connectionName the connection to be used
     * @return the name of the connection
     */
    public static String runAsScript(String script, String connectionName, LogPage msgPage)
    {
        // Returns the connection name actually used, or null if none was chosen or the name did
        // not resolve to a connection.
        return runAsScript(new StringReader(script), connectionName, msgPage, false);
    }
    

    
    /**
     * <BR>
     * Execute SQL Script <BR>
     * <BR>
     * 
     * @see oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils#runAsScript(java.io.Reader, String, LogPage, Boolean)
     * @param script to be executed
     * @param connectionName the connection to be used
     */
    public static String runAsScript(String script, String connectionName)
    {
        return runAsScript(new StringReader(script), connectionName, null, false);
    }

    /**
     * <BR>
     * Execute scriptRunner file <BR>
     * <BR>
     * 
     * @see oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils#runAsScript(java.io.Reader, String, LogPage, Boolean)
     * @param fis to be executed
     * @param connectionName the connection to be used
     */
    public static void runAsScript(FileInputStream fis, String connectionName, ScriptRunnerContext ctx)
    {
        // Passes the caller's context so defines and settings already placed in it apply; the
        // returned name is discarded.
        runAsScript(new InputStreamReader(fis), connectionName, null, false, ctx);
    }
    
    /**
     * <BR>
     * Execute SQL Script <BR>
     * <BR>
     * 
     * @see oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils#runAsScript(java.io.Reader, String, LogPage, Boolean)
     * @param script to be executed
     * @param connectionName the connection to be used
     * @param msgPage page where messages are written
     * @return the name of the connection
     */
    public static String runAsScript(InputStream script, String connectionName, LogPage msgPage)
    {
        return runAsScript(new InputStreamReader(script), connectionName, msgPage, false);
    }
    
    /**
     * <BR>
     * Execute SQL Script <BR>
     * <BR>
     * 
     * @see oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils#runAsScript(java.io.Reader, String, LogPage, Boolean)
     * @param script to be executed
     * @param connectionName the connection to be used
     */
    public static String runAsScript(InputStream script, String connectionName)
    {
        return runAsScript(new InputStreamReader(script), connectionName, null, false);
    }
    
    /**
     * <BR>
     * Execute SQL Script <BR>
     * <BR>
     * 
     * @see oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils#runAsScript(java.io.Reader, String, LogPage, Boolean)
     * @param script to be executed
     * @param connectionName the connection to be used
     */
    public static String runAsScript(Reader script, String connectionName)
    {
        return runAsScript(script, connectionName, null, false);
    }
    
    /**
     * Execute a sql script description: connectionName can be null, in which case the user will be prompted to connect at the
     * point of script run. msgPage can also be null, in which case the message log will be used as the output location
     * 
     * @param script
     * @param connectionName
     * @param msgPage
     */
    public static String runAsScript(Reader script, String connectionName, LogPage msgPage, Boolean silent)
    {
        // A null context means the full form creates a fresh one.
        return runAsScript(script, connectionName, msgPage, silent, null);    
    }
    /**
     * silent is unboxed, so it must not be null. On DBException or IOException the name is still
     * returned, even though the script may not have run.
     */
    public static String runAsScript(Reader script, String connectionName, LogPage msgPage, Boolean silent, ScriptRunnerContext ctx)
    {
        if (connectionName == null)
        {
            // Prompts the user for a connection; if the dialog yields null, nothing runs and null
            // is returned.
            connectionName = ConnectionSelectorUI.getConnection(ConnectionArb
                .getString("SQL_VIEWER_CONNECTION_CHOICE_TITLE"),
                ConnectionArb.getString("SQL_VIEWER_CONNECTION_CHOICE_LABEL"), connectionName, true);
        }
        if (connectionName != null)
        {
            try
            {
                if (msgPage == null) // default to the message log
                {
                    msgPage = LogManager.getLogManager().getMsgPage();
                }
                Connection conn;
                // May return null, in which case the name is reset to null so the caller can tell
                // nothing ran.
                conn = resolveConnectionName(connectionName);
                if (conn != null)
                {
                    ScriptExecutor sr = new ScriptExecutor(script, conn);
                   
                    ScriptRunnerContext cont = null;
                    if(ctx != null)
                    	cont = ctx;
                    else
                    	cont = new ScriptRunnerContext();
                 
                     
                    // The same connection serves as both the current and the base connection of
                    // this top-level run.
                    cont.setCurrentConnection(conn);
                    cont.setBaseConnection(conn);
                    cont.setTopLevel(true);
                    sr.setScriptRunnerContext(cont);
                    
                    if (!silent)
                    {
                        // Script output stream; written by the ScriptRunner; read by msgRedirector
                        PipedInputStream pipeIn = new PipedInputStream();
                        OutputRedirector msgRedirector = new OutputRedirector(pipeIn, msgPage);
                        msgRedirector.setName("Report output reader");
                        msgRedirector.start();
                        BufferedOutputStream bufOut = new BufferedOutputStream(new PipedOutputStream(pipeIn));
                        sr.setOut(bufOut);
                        sr.run();
                        // run is synchronous, so the redirector is stopped only after all output
                        // has been written.
                        msgRedirector.stopRun();
                    }
                    else
                    {
                        sr.run();
                    }
                }
                else
                {
                    connectionName = null;
                }
            }
            catch (DBException e)
            {
                Logger.getLogger(ScriptUtils.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
            catch (IOException e)
            {
                Logger.getLogger(ScriptUtils.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
            finally
            {
                // connection for connectionName is still open at the end of this so do not close it.
            }
        }
        return connectionName;
    }
    
    /**
     * execute the sql statement in the specified connection and return output as a string.
     * 
     * @param sql
     * @param conn
     * @return String of output of execution of sql 
     */
    public static String runSqlReturnResult(String sql, Connection conn){
        // Starts as an empty string; on any exception the exception's message is returned in place
        // of the output.
        String ret = "";        
        try
        {
            // Encoding used to decode the captured bytes into the returned string.
            String c_encoding = ScriptRunnerContext.getOutputEncoding();
            StringReader sr = new StringReader(sql);
            ScriptExecutor executor = new ScriptExecutor(sr, conn);
            ScriptRunnerContext ctx = new ScriptRunnerContext();
            ctx.putProperty("script.runner.using.systemout", true);
            executor.setScriptRunnerContext(ctx);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(outStream);
            executor.setOut(out);
            executor.run();
            // Flushing first moves bytes still held in the buffered stream into outStream; without
            // it, trailing output would be missing from the result.
            out.flush();
            ret = outStream.toString(c_encoding);
        }
        catch (Exception e)
        {
            ret = e.getMessage();
        }
        return ret;
    }

    /**
     * Delegates to the DBUtil resolver and passes its result, which may be null, back to
     * runAsScript.
     */
    private static Connection resolveConnectionName(String connectionName) throws DBException
    {
        return DBUtil.getConnectionResolver().getConnection(connectionName);
    }

   
    public static void runFileInDialog(final File runMe, final Connection runConn) {
        
            
        final BasicEditorPane codeArea = EditorFactory.createIdeEditorPane();
        codeArea.setText("");
        IDelayedProgressRunnable r = new IDelayedProgressRunnable(){
            private boolean _isCanceled = false;
            ScriptExecutor sr = null;
            public void cancel()
            {
                sr.interrupt();
                _isCanceled = true;
            }
            public Object doWork()
            {
                Object ret = null;
                sr = new ScriptExecutor("@"+runMe.getAbsolutePath(), runConn);
                codeArea.setEditable(true);
                sr.setScriptRunnerContext(new ScriptRunnerContext());
                // Turns off substitution and scanning so the file's text is not scanned for
                // substitution variables.
                sr.getScriptRunnerContext().setSubstitutionChar('^');
                sr.getScriptRunnerContext().setSubstitutionOn(false);
                sr.getScriptRunnerContext().setScanOn(false);
                PipedInputStream pipeIn = new PipedInputStream();
                BufferedOutputStream bufOut = null;
                try
                {
                    bufOut = new BufferedOutputStream(new PipedOutputStream(pipeIn));
                }
                catch (IOException e)
                {
                    LOGGER.throwing(ScriptUtils.class.getName(), "running", e);
                }
                sr.setOut(bufOut); 
                sr.start();           
                // The redirector reads the pipe and appends the output to the editor pane's
                // document.
                OutputRedirector redirector = new OutputRedirector(pipeIn, codeArea.getDocument(), codeArea);
                redirector.setName("Script output reader"); 
                redirector.start();           
                codeArea.setEditable(false);
                // An interrupt during the sleep is swallowed, so the loop ends only when the
                // executor thread finishes.
                while(sr.isAlive()){
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {

                    }
                }
                return ret;
            }
            public void finish(Object result)
            {
                // Marks the file for deletion when the JVM exits, whether or not the run was
                // cancelled.
                runMe.deleteOnExit();
                if (_isCanceled)
                {
                    try
                    {
                        // Rolls back only on cancel; a completed run leaves the transaction as the
                        // script left it.
                        runConn.rollback();
                    }
                    catch (SQLException e)
                    {
                        LOGGER.severe("Could not rollback");
                    }
                }
            }
            public void preWork(){}
        };
        final IDelayedProgressRunnable runner = r;
        // Builds and starts the progress dialog on the Swing event thread; this method returns at
        // once.
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
            
                IDelayedProgressRunnable idpr = runner;
       
                DelayedProgressRunnable dpr = new DelayedProgressRunnable("Installing", null, 500, idpr, codeArea);
                dpr.setCancellable(true);
                dpr.start();
            }
            
        });
        
    }
 
    
    
    /**
     * Like runFileInDialog, but reads the script from a stream and runs as a modal, cancellable
     * RaptorTask queued with RaptorTaskManager. Output goes to the editor pane and to the message
     * log page. When close is true, the connection is closed once the task finishes.
     */
    public static void runInDialog(final String title, final InputStream script, final Connection runConn, final boolean close) {
        
        
        final BasicEditorPane codeArea = EditorFactory.createIdeEditorPane();
        codeArea.setText("");
        final InputStream runMe=script;
        final Connection conn=runConn;
        RaptorTask task = new RaptorTask<Object>(title, true, IRaptorTaskRunMode.MODAL) {

			ScriptExecutor sr = null;
            public boolean cancel()
            {
                sr.interrupt();
                // Interrupts the executor and reports the cancel as accepted.
                return true;
            }
			protected Object doWork() throws TaskException
            {
                Object ret = null;
                sr = new ScriptExecutor(runMe, runConn);
                codeArea.setEditable(true);
                sr.setScriptRunnerContext(new ScriptRunnerContext());
                sr.getScriptRunnerContext().setSubstitutionChar('^');
                sr.getScriptRunnerContext().setSubstitutionOn(false);
                sr.getScriptRunnerContext().setScanOn(false);
                PipedInputStream pipeIn = new PipedInputStream();
                BufferedOutputStream bufOut = null;
                try
                {
                    bufOut = new BufferedOutputStream(new PipedOutputStream(pipeIn));
                }
                catch (IOException e)
                {
                    LOGGER.throwing(ScriptUtils.class.getName(), "running", e);
                }
                sr.setOut(bufOut); 
                sr.start();           
                OutputRedirector redirector = new OutputRedirector(pipeIn, codeArea.getDocument(), codeArea);
                // Also sends the output to the IDE message log page.
                redirector.setLogPage(LogManager.getLogManager().getMsgPage());
                redirector.setName("Script output reader"); 
                redirector.start();           
                codeArea.setEditable(false);
                while(sr.isAlive()){
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {

                    }
                }
                return ret;
            }
             
        };

        task.setCancellable(true);
        // Cancel and failure are only logged; closing the connection happens in taskFinished, and
        // only when close is true.
        task.getDescriptor().addListener(new RaptorTaskAdapter () {

            public void taskCancelled(RaptorTaskEvent event)
            {
                LOGGER.warning(RaptorTaskUtils.getErrorMessage(event.getThrowable()));

            }

            public void taskFailed(RaptorTaskEvent event)
            {
                LOGGER.warning(RaptorTaskUtils.getErrorMessage(event.getThrowable()));
                

            }

            @Override
            public void taskFinished(RaptorTaskEvent event)
            {
                if(close){
                	try {
						conn.close();
					} catch (SQLException e) {
						LOGGER.severe(e.getLocalizedMessage());
					}
                }
            }
            
        });
        // Queues the task and returns without waiting for it.
        RaptorTaskManager.getInstance().addTask(task);
     
        
    }
    
    /**
     * Wraps the pane in a scroll pane that shows scrollbars only as needed, puts it in a dialog
     * titled Error and centers that dialog on the IDE main window.
     */
    public static void showError(BasicEditorPane pane)
    {
        JScrollPane jsPane = new JScrollPane(pane);
        jsPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        JEWTDialog errDialog = OnePageWizardDialogFactory.createJEWTDialog(jsPane, null, "Error", 2);
        errDialog.setSize(600, 300);
        errDialog.pack();
        IdeUtil.centerWindow(IdeUtil.getMainWindow(), errDialog);
        errDialog.setVisible(true);
    }


    /**
     * Expects user/password@tns, then a script path, then optional substitution values. With fewer
     * than two arguments it prints usage and exits with status 1.
     */
    public static void main(String[] args) throws Exception {
    	if(args.length < 2){
    		System.err.println("");
    		System.err.println("");
    		System.err.println("Usage: java oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils username/password@tns @myscript.sql define1 define2 define3 ...");
    		System.err.println("");
    		System.err.println("");
    		System.exit(1);
    	}
    	// Splits on the first "/" and the first "@": "u/p@svc" gives user "u", password "p", tns
    	// "svc" and url "jdbc:oracle:thin:@svc". A password that contains "@" would be cut at that
    	// character.
    	String username = args[0].substring(0 , args[0].indexOf("/"));
    	String password = args[0].substring(args[0].indexOf("/") + 1 , args[0].indexOf("@"));
    	String tns = args[0].substring(args[0].indexOf("@") + 1);
    	
    	String url = "jdbc:oracle:thin:@" + tns;    	
    	String con ="";
    	// A leading "@" is stripped, so "@my" and "my" name the same file.
    	if(args[1].indexOf("@") == 0){
    		con = args[1].substring(1);
    	}else{
    		con = args[1];
    	}
    	File f = new File(con);
		// f was built from the name before any suffix was added, so a name with no dot that does
		// not exist gets ".sql": "my" becomes "my.sql".
		if(!f.exists() && con.indexOf(".") == -1){
			con = con + ".sql";
		}
		if(!f.exists() && con.indexOf(".") == -1){
			con = con + ".sql";
		}
		// put variables in context mapping first arg is 1, then 2.  ie  "sqlfile.sql &1" is "sqlfile.sql" "add1" i.e args[2]
		ScriptRunnerContext ctx = new ScriptRunnerContext();
		// args[2] is stored under key "1", args[3] under "2" and so on, matching &1, &2 in the
		// script.
		for (int i = 2; i < args.length; i++) {
			ctx.getMap().put(""+(i-1), args[i]);
		}
    	DriverManager.registerDriver(new OracleDriver());
    	Connection conn = DriverManager.getConnection(url,username,password);
       	// Auto-commit is off, so statements are not committed one by one; what the script left
       	// open is committed once it has run.
       	conn.setAutoCommit(false);
    	// A file that does not exist throws FileNotFoundException out of main before anything
    	// runs.
    	ScriptExecutor sr = new ScriptExecutor(new FileInputStream(con), conn);  
    	sr.setScriptRunnerContext(ctx);
    	sr.run();
    	conn.commit();
    }
}
