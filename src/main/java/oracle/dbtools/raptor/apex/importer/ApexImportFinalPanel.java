/*
 * Turns a chosen export file into an importable script and runs it as the last wizard step. On
 * entry it gathers the settings from the wizard context and rewrites the source file into a
 * temporary SQL file through ApexImporter.processFile. It then lists the settings as label and
 * value rows. On forward traversal it runs that file against the target connection inside a
 * progress dialog. After that it may run the application's supporting-object install or upgrade
 * scripts, commits under a connection lock, and closes the wizard on success. onEntry must come
 * before onExit, because it sets _gbc, _fileTo and _toConn, which the later steps read.
 */
package oracle.dbtools.raptor.apex.importer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.newscriptrunner.OutputRedirector;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdbc.OraclePreparedStatement;

public class ApexImportFinalPanel extends DefaultTraversablePanel {
	/**
	 * The logger is named after ApexImporter rather than this class, and both the anonymous runner
	 * and run write to it.
	 */
	private static final Logger LOGGER = Logger.getLogger(ApexImporter.class.getName());
	private Context _ctx;
	private DBObject _dbo;
	private TraversableContext _dataCtx;
	private String _filename;

	/**
	 * Rebuilt on each onEntry; addPair moves it row by row, so it must exist before any addPair
	 * call.
	 */
	private GridBagConstraints _gbc;
	private File _fileTo;

	private Connection _fromConn;
	private Connection _toConn;
    /**
     * Becomes true only after a run with no errors, so a later onExit lets the wizard move on
     * instead of running the script again.
     */
    private boolean _finished=false;
	/**
	 * Replaced by every call to run, so cancel and the error checks in doWork always see the most
	 * recently started executor.
	 */
	private ScriptExecutor _sr;

	public ApexImportFinalPanel() {
		setLayout(new GridBagLayout());
		this.setDefaultTitle(ApexImportArb.getString("FINISH_TITLE"));
	}

	/**
	 * Each call first moves down one row, so with gridy starting at 0 the first pair lands on row
	 * 1. It puts the label in column 0 and the value in column 1, then resets gridx to 0 for the
	 * next pair. String values are wrapped in a JLabel and any other value is cast to Component.
	 */
	public void addPair(String label, Object comp) {
		// used to help line up the components and add labels
		_gbc.gridy++;

		add(new JLabel(label), _gbc);
		_gbc.gridx++;
		if (comp instanceof String) {
			add(new JLabel(comp.toString()), _gbc);
		} else {
			add((Component) comp, _gbc);
		}
		_gbc.gridwidth = 1;
		_gbc.gridx = 0;
	}

	@Override
	public void onEntry(TraversableContext tc) {
        // Reset so that coming back to this panel after going back in the wizard requires a new
        // run.
        _finished=false;
		_gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 1, 2, 0), 0, 0);

		_ctx = (Context) tc.get("CONTEXT");
		_dbo = (DBObject) _ctx.getProperty("DB_OBJECT");
		_dataCtx = tc;
		_filename = (String) tc.get("FILENAME");
		_fromConn = _dbo.getConnection();
		// With no "connection" entry the script runs on the same connection as the selected
		// object. Otherwise the named connection is looked up, and a failed lookup is only logged,
		// leaving _toConn as it was.
		if (tc.get("connection") == null) {
			_toConn = _fromConn;
		} else {
			try {
				_toConn = Connections.getInstance().getConnection((String) tc.get("connection"));
			} catch (DBException e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			}
		}
		// Clears the rows added on an earlier entry before init adds them again.
		removeAll();

		init();
	}

	public void init() {

		// These keys are the names processFile replaces in the export file. "offset" is the only
		// value converted with toString instead of cast to String.
		Map remap = new HashMap();
		remap.put("p_alias", (String) _dataCtx.get("p_alias"));
		remap.put("p_build_status", (String) _dataCtx.get("p_build_status"));
		remap.put("p_id", (String) _dataCtx.get("p_id"));
		remap.put("p_name", (String) _dataCtx.get("p_name"));
		remap.put("offset", _dataCtx.get("offset").toString());
		remap.put("sgid", (String) _dataCtx.get("sgid"));

		String owner = null;
		try {
			// The parse-as owner is the target connection's user name; if the metadata call fails
			// it stays null and is mapped as null.
			owner = _toConn.getMetaData().getUserName();
		} catch (SQLException e) {
			// Do nothing. This will fail later on anyway
		}

		remap.put("p_owner", owner);
		File ef = null;
		try {
			ef = new File(_filename);
			// The rewritten script goes to a new temp file named apex followed by generated
			// characters and ending in .sql.
			_fileTo = File.createTempFile("apex", ".sql");
		} catch (IOException e) {
			ExceptionHandler.handleException(e);
		}

		// The encoding used to read the export comes from the SCRIPT.ENCODING entry in the wizard
		// context.
		ApexImporter.processFile(ef, _fileTo, remap, (String) _dataCtx.get("SCRIPT.ENCODING"));

		// The connection and workspace rows appear only when a separate target connection was
		// chosen.
		if (_dataCtx.get("connection") != null) {
			addPair(ApexImportArb.getString("CONN_PROMPT"),
					Connections.getConnectionName((String) _dataCtx.get("connection")));
		}
		addPair(ApexImportArb.getString("PARSE_AS"), owner);

        if (_dataCtx.get("connection") != null) {
          addPair(ApexImportArb.getString("WORKSPACE_PROMPT"),  _dataCtx.get("workspace_name"));
        }
      
		addPair(ApexImportArb.getString("NEW_ID"), _dataCtx.get("p_id"));
		addPair(ApexImportArb.getString("APP_NAME"), _dataCtx.get("p_name"));
		addPair(ApexImportArb.getString("ALIAS_NAME"), _dataCtx.get("p_alias"));
		addPair(ApexImportArb.getString("RUN_OPTIONS"), _dataCtx.get("p_build_status"));
		// Shows where the generated script was written so it can be reviewed before finishing.
		addPair(ApexImportArb.getString("REVIEW_FILE"), _fileTo.getAbsolutePath());
	}

	@Override
	public void onExit(TraversableContext tc) throws TraversalException {
		// Running is asynchronous, so after starting it the exception keeps the wizard on this
		// page; doWork closes the wizard itself on success. Backward moves, and any move once
		// _finished is set, pass through.
		if (!_finished) {
	        // direction 1 is forward traversal
	        if(tc.getDirection() == 1) {
	            runFileInDialog(tc,_fileTo,_toConn,ApexImportArb.getString("COMPLETE_TITLE"),ApexImportArb.getString("COMPLETE"));
	            // keep the panel visible
	            throw new TraversalException(null);
	        }
		}
	}

    public void runFileInDialog(final TraversableContext ctx, final File runMe, final Connection runConn, final String completedTitle, final String completedMsg) {
        
        final BasicEditorPane codeArea = EditorFactory.createIdeEditorPane();
        // Script output goes into codeArea; the 500 is passed as the delay argument of the
        // progress runnable.
        final DelayedProgressRunnable dpr = new DelayedProgressRunnable("Installing", null, 500, null, codeArea);
        codeArea.setText("");
        final IDelayedProgressRunnable runner = new IDelayedProgressRunnable() {
          // Set by cancel; doWork checks it to skip the install scripts, and finish checks it to
          // roll back.
          private boolean _isCanceled = false;
          
            @Override
            public void cancel() {
              _sr.interrupt();
              _isCanceled=true;
            }
            
            @Override
            public void finish(final Object result) {
                // no longer required
                runMe.deleteOnExit();
                if (_isCanceled) {
                    try {
                        runConn.rollback();
                    } catch (SQLException e) {
                        // A failed rollback after cancel is only logged as severe.
                        LOGGER.severe(Messages.getString("ApexImportFinalPanel.13"));
                    }
                }
            }

            @Override
            public void preWork() {
            }

            @Override
            public Object doWork() {
                Object result = null;
                // The "@" prefix makes the script runner execute the file at that path rather than
                // treat the path as SQL text.
                String runme = "@" + runMe.getAbsolutePath();
                        run(codeArea, runme, runConn,dpr);
                        // Read before any install run replaces _sr, so errors from the main script
                        // are not lost.
                        final boolean mainErrors = Boolean.TRUE.equals(_sr.getScriptRunnerContext().getProperty("sqldev.error"));
                        boolean commitFailed = false;
                        // Supporting scripts run only if the user did not cancel, the main script
                        // did not exit, and SCRIPT.RUN is TRUE.
                        if (!_isCanceled && !_sr.getScriptRunnerContext().getExited() && ctx.get("SCRIPT.RUN").equals(Boolean.TRUE)) {
                            /*
                             * Run install/upgrade script
                             */
                            boolean lockSucess = false;
                            StringBuilder installscript = new StringBuilder();
                            try {
                              // The connection lock is held while the dictionary views are read
                              // and released in the finally block only if it was taken. If the
                              // lock fails, installscript stays empty and nothing more runs.
                              lockSucess = DBUtil.getConnectionResolver().lock(runConn);
                              if (lockSucess) {
                                String query;
                                String installType = "Install";
                                OraclePreparedStatement stmt = null;
                                ResultSet rs = null;
                                try {
                                    query = "";
                                    // Only the first non-null upgrade_when_query for the
                                    // application is used.
                                    stmt = (OraclePreparedStatement)runConn.prepareStatement("select upgrade_when_query" + " from " + " APEX_APPLICATION_SUPP_OBJECTS " + " where application_id = :APPLICATION_ID and upgrade_when_query is not null");
                                    stmt.setStringAtName("APPLICATION_ID", (String)ctx.get("p_id"));
                                    rs = stmt.executeQuery();
                                    if (rs.next()) {
                                        query = rs.getString(1);
                                    }
                                    if (rs != null) {
                                        rs.close();
                                    }
                                    if (stmt != null) {
                                        stmt.close();
                                    }
                                    // This decides the script type. A null or blank query means
                                    // Install. If the query returns a row, the type is Upgrade. No
                                    // rows or a SQL error leaves Install. For example, a query
                                    // returning one row selects the Upgrade scripts.
                                    if (query == null || query.trim().isEmpty()) {
                                        // do Install as no query
                                    } else {
                                        stmt = (OraclePreparedStatement)runConn.prepareStatement(query);
                                        rs = stmt.executeQuery();
                                        if (rs.next()) {
                                            // upgrade
                                            installType = "Upgrade";
                                        } else {
                                            // do Install as query returned no rows
                                        }
                                    }
                                } catch (SQLException ex) {
                                    // do Install as query failed
                                } finally {
                                    if (rs != null) {
                                        try {
                                            rs.close();
                                        } catch (SQLException ex) {
                                        }
                                    }
                                    if (stmt != null) {
                                        try {
                                            stmt.close();
                                        } catch (SQLException ex) {
                                        }
                                    }
                                }
                                try {
                                    // installType can only be "Install" or "Upgrade" here. nvl
                                    // counts scripts with a null type as Install. The matching
                                    // scripts are joined in EXECUTION_SEQUENCE order, each
                                    // followed by a newline, into one script.
                                    query = "select sql_script " + "from APEX_APPLICATION_SUPP_OBJ_SCR " + "where application_id = :APPLICATION_ID and nvl(script_type,'Install') = '" + installType + "' " + "order by EXECUTION_SEQUENCE";
                                    stmt = (OraclePreparedStatement)runConn.prepareStatement(query);
                                    stmt.setStringAtName("APPLICATION_ID", (String)ctx.get("p_id"));
                                    rs = stmt.executeQuery();
                                    while (rs.next()) {
                                        installscript.append(rs.getString(1));
                                        installscript.append("\n");
                                    }
                                } catch (SQLException ex) {
                                    // The error is reported, but whatever was collected before it
                                    // still runs below.
                                    ExceptionHandler.handleException(ex);
                                }
                              }
                            } finally {
                              if (lockSucess) {
                                DBUtil.getConnectionResolver().unlock(runConn);
                              }
                            }
                            String installinstall = installscript.toString();
                            dpr.getProgressPanel().setMessage(ApexImportArb.getString("RUNNING_INSTALL"));
                            // An empty script means no run and no commit.
                            if (!installinstall.equals("")) {
                              run(codeArea, installinstall, runConn,dpr);
                              // The commit is made only if the lock is obtained. A failed commit
                              // is reported as an error, and the unlock always follows a successful lock.
                              if (DBUtil.getConnectionResolver().lock(runConn)) {
                                try {
                                  runConn.commit();
                                } catch (SQLException ex) {
                                  commitFailed = true;
                                } finally {
                                  DBUtil.getConnectionResolver().unlock(runConn);
                                }
                              }
                            }
                        }
                        /*
                        * End of running install/upgrade.
                        */
                        final boolean errors = mainErrors || commitFailed || (_sr.getScriptRunnerContext().getProperty("sqldev.error")==null?false:(Boolean)_sr.getScriptRunnerContext().getProperty("sqldev.error"));
                        // Errors combine the main run, a failed commit and the sqldev.error flag
                        // of the last executor. On any error or exit the output pane shows the
                        // failure and _finished stays false, so the wizard stays open.
                        if (_sr.getScriptRunnerContext().getExited()||errors){
                            ScriptUtils.showError(codeArea);
                        } else if (completedTitle != null && completedMsg != null) {
                                // Set before the wizard is closed, so onExit during closing does
                                // not run the script again.
                                _finished = true;
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        // close the import wizard
                                        WizardDialog wd = (WizardDialog) ctx.get("WIZ"); // get it again
                                                                                         // from
                                                                                         // context
                                        if (wd != null) {
                                            
                                            wd.setVisible(false);
                                            wd.dispose();
                                        }
                                    }
                                });
                                
                                // The completion message is shown only when both a title and a
                                // message were passed in.
                                MessageDialog.information(Ide.getMainWindow(), completedMsg, completedTitle, null);
                          }
                return result;
            }

            
        };
        // The progress dialog is set up and started on the event thread, with cancel enabled.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                dpr.setRunnable(runner);
                dpr.setCancellable(true);
                dpr.start();
            }
        });
    }
    /**
     * Each call creates a new executor with substitution and scanning off and a UTF-8 encoding
     * override, then returns only when the executor thread has finished.
     */
    private void run(BasicEditorPane codeArea, String text, Connection runConn,DelayedProgressRunnable dpr) {
        _sr = new ScriptExecutor(text, runConn);
        codeArea.setEditable(true);

        // Set whether or not we scan for substitution values
        _sr.setScriptRunnerContext(new ScriptRunnerContext());
        _sr.getScriptRunnerContext().setSubstitutionChar('^');
        _sr.getScriptRunnerContext().setSubstitutionOn(false);
        _sr.getScriptRunnerContext().setScanOn(false);
        _sr.getScriptRunnerContext().setEncodingOverride("UTF-8");
        
        // The pipe feeds the executor's output to an OutputRedirector thread, which writes it into
        // codeArea's document and updates the progress panel.
        PipedInputStream stdout = new PipedInputStream();
        
        BufferedOutputStream pipedOut = null;
        try {
            pipedOut = new BufferedOutputStream(new PipedOutputStream(stdout));
        } catch (IOException e) {
            LOGGER.throwing(ScriptUtils.class.getName(),Messages.getString("ApexImportFinalPanel.14"),e);
        }
        _sr.setOut(pipedOut);
        
        // The executor starts before the reader, and both run on their own threads.
        _sr.start();
        OutputRedirector outReader = new OutputRedirector(stdout, codeArea.getDocument(), codeArea);
        outReader.setName("Script output reader");
        outReader.setProgressPanel(dpr.getProgressPanel());
        outReader.start();
        codeArea.setEditable(false);
        // Polls every 500 ms; interrupts are ignored, so this waits until the executor thread
        // ends.
        while (_sr.isAlive()) {
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            // ignore
          }
        }
        // Clears the UTF-8 override set above once the script is done.
        _sr.getScriptRunnerContext().setEncodingOverride(null);
    }
}
