/*
 * Drops an APEX application from the database, and first offers to run the application's
 * supporting-objects uninstall script when one exists. launch() stores the selected object in _dbo
 * and counts its supporting-object rows. A count of exactly one opens a dialog with a
 * run-uninstall checkbox and a preview link; any other count opens a plain confirmation. The plain
 * drop binds the workspace and application IDs from the object's dictionary into a PL/SQL block
 * and commits. The uninstall path runs the script on a ScriptExecutor behind a cancellable
 * progress runnable, pipes its output into an editor pane, and drops the application only if the
 * script ended cleanly.
 */
package oracle.dbtools.raptor.apex;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.apex.importer.ApexImportArb;
import oracle.dbtools.raptor.apex.importer.ApexImporter;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.newscriptrunner.OutputRedirector;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;
import oracle.ide.webbrowser.URLHyperlinkButton;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdbc.OracleCallableStatement;

public class ApexDropAction extends AbstractMenuAction {
	/**
	 * The :APPLICATION_ID bind is filled from the object's dictionary map, which launch() passes
	 * with this query; the single returned column is then compared with the string "1".
	 */
	final static String COUNT_SQL =
        "select count(1) script from APEX_APPLICATION_SUPP_OBJECTS " +
        "  where application_id = :APPLICATION_ID";
    /**
     * Sets the workspace security group before removing the application. dropApp() sets both binds
     * by name from the dictionary's WORKSPACE_ID and APPLICATION_ID entries, which must be
     * BigDecimal values for the casts there to succeed.
     */
    final static String DROP_SQL =
        "begin " +
        "  wwv_flow_api.set_security_group_id(p_security_group_id=>:SGID); " +
        "wwv_flow_api.remove_flow(:APPLICATION_ID); " +
        "end;";
    private static final Logger LOGGER = Logger.getLogger(ApexDropAction.class.getName()); 
    /**
     * Read by the dialog's OK listener to choose between running the uninstall script and a plain
     * drop.
     */
    private JCheckBox _run;
    /**
     * Replaced on each call to run(). The progress runner's cancel() interrupts it, and doWork()
     * reads its error state after run() returns.
     */
    private ScriptExecutor _sr;
    /**
     * Set only in launch(), and every other method reads it, so launch() must run first.
     */
    private DBObject _dbo;
    public ApexDropAction() {
        super();
    }

    @Override
    public void launch() {
        boolean usr_conf = false;
        _dbo=getDBObject();
        DBUtil db = DBUtil.getInstance(_dbo.getConnectionName());
        // Example: with one supporting-objects row the query returns "1" and the uninstall dialog
        // is offered; with zero rows it returns "0" and the plain confirmation is shown instead.
        usr_conf = "1".equals(db.executeReturnOneCol(COUNT_SQL, _dbo.getDictionary()));
        if (usr_conf) {
           dropAppUninstall();
        } else {
            boolean proceed =
                MessageDialog.confirm(Ide.getMainWindow(), ApexImportArb.getString("CONFIRM_DROP_APPLICATION") + ":" +
                                       _dbo.getObjectName(), ApexImportArb.getString("CONFIRM_DROP_APPLICATION"),
                                       "f1_dropapexapplication");
            if (proceed) {
                dropApp();
            }
        }
    }

    /**
     * Builds the confirmation panel with two labels on rows 0 and 1, the checkbox at row 2 column
     * 0, and the preview link beside it in column 1. The OK listener runs the script when the box
     * is ticked and drops directly when it is not. On cancel it blocks the refresh. The dialog is
     * closed in every case.
     */
    private void dropAppUninstall() {
        _run = new JCheckBox(ApexImportArb.getString("RUN_UNINSTALL"));
        JPanel plr = new JPanel(new GridBagLayout());
        plr.add(new JLabel(ApexImportArb.getString("CONFIRM_DROP_APPLICATION")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0));
        plr.add(new JLabel(ApexImportArb.format("CONTAINS_UNINSTALL_SCRIPT", _dbo.getObjectName())), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0));
        plr.add(_run, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0));
        URLHyperlinkButton link = new URLHyperlinkButton();
        link.setText("Preview Script");
        link.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                showPreview();
            }
        });
        plr.add(link, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0));
        ActionListener okButon_actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean okPressed = !((JEWTDialog) evt.getSource()).isCancelled();
                if (okPressed && _run.isSelected()) {
                    runUninstall();
                } else if (okPressed && !_run.isSelected()) {
                    dropApp();
                } else {
                    // Nothing was dropped on cancel, so the refresh is blocked.
                    setBlockOACRefresh(true);
                }
                ((JEWTDialog) evt.getSource()).closeDialog(true);
            }
        };
        plr.putClientProperty("HELP_TEXT",ApexImportArb.getString("DROP_HELP"));
        UIUtils.showPanelAsDialog(plr, ApexImportArb.getString("CONFIRM_DROP_APPLICATION"), okButon_actionListener);
    }

    /**
     * Runs DROP_SQL on the object's own connection and then commits. A SQLException goes to the
     * IDE exception handler and skips the commit, because the commit follows execute in the same
     * try. The statement is closed in finally, and any failure to close it is ignored.
     */
    private void dropApp() {
        OracleCallableStatement c = null;
        try {
            c =
  (OracleCallableStatement) _dbo.getConnection().prepareCall(DROP_SQL);
            c.setBigDecimalAtName("SGID", (BigDecimal) _dbo.getDictionary().get("WORKSPACE_ID"));
            c.setBigDecimalAtName("APPLICATION_ID", (BigDecimal) _dbo.getDictionary().get("APPLICATION_ID"));
            c.execute();
         _dbo.getConnection().commit();

        } catch (SQLException e) {
            ExceptionHandler.handleException(e);

        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException e) {}
            }
        }
            
    }

    /**
     * Creates the output pane and a progress runnable that appears after a 500 ms delay, blocks
     * the refresh, and starts the runner on the Swing event thread. The runner's finish() runs the
     * post-process callback itself.
     */
    public void runUninstall() {
        final Connection runConn = _dbo.getConnection();
        final BasicEditorPane codeArea = EditorFactory.createIdeEditorPane();
        final DBObject dbo=_dbo;
        final DelayedProgressRunnable dpr =
            new DelayedProgressRunnable(ApexImportArb.getString("RUN_UNINSTALL"), null, 500, null, codeArea);
        codeArea.setText("");
        setBlockOACRefresh(true);
        // doWork() runs the script and then the drop. finish() rolls back after a cancel and runs
        // the post-process callback. cancel() interrupts the executor and sets the flag that the
        // other two methods read.
        final IDelayedProgressRunnable runner = new IDelayedProgressRunnable() {

            @Override
            public void cancel() {
                _sr.interrupt();
                _isCanceled = true;
            }

            private boolean _isCanceled = false;

            @Override
            public Object doWork() {
                Object ret = null;              
                run(codeArea, ApexImporter.getUnInstallScript(runConn, (BigDecimal) dbo.getDictionary().get("APPLICATION_ID")),
                                       runConn, dpr);
                
                // The script's work is committed whether or not it failed, unless the run was
                // cancelled; a cancel leads to a rollback, in finish().
                try {
                    if (!_isCanceled) {
                        runConn.commit();
                    }
                } catch (SQLException e) {
                }
                int err = _sr.getScriptRunnerContext().getSqlError();
                String errname = 
                    (String)_sr.getScriptRunnerContext().getProperty("sqldev.last.err.name");
                // The application is dropped only when the context reports SQL error 0, no last
                // error name and no exit from the script; otherwise the pane shows the error and
                // the application is kept.
                if (err == 0 && errname == null && !_sr.getScriptRunnerContext().getExited()) {
                    dropApp();
                    MessageDialog.information(Ide.getMainWindow(), ApexImportArb.getString("APPLICATION_DROPPED"),
                                              ApexImportArb.getString("APPLICATION_DROPPED"), null);
                }else{
                    ScriptUtils.showError(codeArea);
                }
  
                return ret;
            }

            @Override
            public void finish(Object o) {              
                if(_isCanceled){
                    try {
                        // Reached only after a cancel; it undoes whatever the interrupted script
                        // had not committed.
                        runConn.rollback();
                    } catch (SQLException e) {
                        LOGGER.severe(Messages.getString("ApexDropAction.12")); //$NON-NLS-1$
                    }
                }
                // Runs on every finish, whether or not the run was cancelled.
                ObjectActionController.getPostProcessCallback(getObjectAction(),_dbo).run();
            }

            @Override
            public void preWork() {
               
            }
           
        };
        SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                 // Runs in AWT Thread
                dpr.setRunnable(runner);
                // Makes cancel available to the user, which calls the runner's cancel().
                dpr.setCancellable(true);
                dpr.start();
            }
                    
               });
    }
    /**
     * Runs the script synchronously. The executor thread writes into a piped stream, an
     * OutputRedirector thread copies the pipe into the pane's document and the progress panel, and
     * the caller polls until the executor thread ends.
     */
    private void run(BasicEditorPane codeArea,String script,Connection cont,DelayedProgressRunnable dpr) {
        _sr = new ScriptExecutor(script, cont);
        BasicEditorPane scriptText = codeArea;
        codeArea.setEditable(true);
        ScriptRunnerContext ctx = new ScriptRunnerContext();
        // Substitution and scanning are both off, so the script text runs without variable
        // substitution; '^' is set as the substitution character.
        ctx.setSubstitutionChar('^');
        ctx.setSubstitutionOn(false);
        ctx.setScanOn(false);
        _sr.setScriptRunnerContext(ctx);
        PipedInputStream out = new PipedInputStream();
        BufferedOutputStream o = null;
        try {
            // If the pipe cannot be connected, the error is logged and the executor is given a
            // null stream.
            o = new BufferedOutputStream(new PipedOutputStream(out));
        } catch (IOException e) {
            LOGGER.throwing(ScriptUtils.class.getName(),
                    Messages.getString("ApexDropAction.13"), e); //$NON-NLS-1$
        }
        _sr.setOut(o);
        _sr.start();
        OutputRedirector reader = new OutputRedirector(out, scriptText.getDocument(), codeArea);
        reader.setName("Script output reader");
        reader.setProgressPanel(dpr.getProgressPanel());
        reader.start();
        codeArea.setEditable(false);
        // Blocks the caller, doWork() in runUninstall(), in 500 ms steps until the script thread
        // ends; interrupts during the sleep are ignored.
        while (_sr.isAlive()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
    }
    /**
     * Fetches the uninstall script for the same application ID and shows it in a dialog centred on
     * the IDE main window; the script is not run here.
     */
    private void showPreview() {
       String script= ApexImporter.getUnInstallScript(_dbo.getConnection(), (BigDecimal) _dbo.getDictionary().get("APPLICATION_ID"));
           BasicEditorPane codeArea = EditorFactory.createIdeEditorPane();
           JScrollPane pane = new JScrollPane(codeArea);
           codeArea.setText(script);
           pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
           pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
           JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(pane, null, "Uninstall Script", 2);          
           dlg.setSize (600, 300);
           dlg.pack();
           IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
           dlg.setVisible(true);
    }
}
