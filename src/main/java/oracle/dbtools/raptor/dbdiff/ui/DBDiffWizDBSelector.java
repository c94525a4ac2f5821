/*
 * First wizard page: the user picks a source and a target connection, can set compare options, and
 * can tick a box to jump straight to the summary. Selecting a connection in either combo starts a
 * background task that opens it, with a wait cursor, and the selection is cleared if opening fails
 * or is cancelled. On leaving the page, both connections are fetched again and checked to be
 * present and different. They are then published into the traversable context, together with a
 * shared ExtractListModel that later pages read. The checkbox decides whether the next transition
 * goes to the types page or directly to the summary.
 */
package oracle.dbtools.raptor.dbdiff.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.OracleConnectionComboBox;
import oracle.dbtools.raptor.dbdiff.Messages;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.controls.WaitCursor;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

public class DBDiffWizDBSelector extends DefaultTraversablePanel 
{
private static final long serialVersionUID = 1L;
    /**
     * When ticked, getExitTransition skips the types and object pages and goes straight to the
     * summary.
     */
    private final JCheckBox cbBlockFinish = new JCheckBox();
    private DDLFormat _ddlFormat;
    /**
     * Created on the first onExit and reused afterwards, so every exit publishes the same model
     * object into the context.
     */
    private ExtractListModel _listModel;
    private OracleConnectionComboBox sourceConnSelector = new OracleConnectionComboBox();
    private OracleConnectionComboBox destConnSelector = new OracleConnectionComboBox();
    /**
     * Static, so all instances of this page share it; each new instance replaces it when it builds
     * its layout on first entry.
     */
    private static DbDiffDdlOptionsPanel _ddlOptions;
    /**
     * Makes onEntry add listeners and components only once per page instance, even if the wizard
     * enters the page many times.
     */
    private boolean _first = true;
	
    /* Listener only added to the JCombobox */
	private void createValidator(final DBConnectionComboBox combo)
	{
		final JComboBox cBox = combo.getJComboBox();
		// Only a SELECTED event with a non-empty name starts work, which runs as a RaptorTask
		// shown in the task viewer and not inline in the listener.
		cBox.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent event)
            {
                final String cName = (String)event.getItem();
                // The matching DESELECTED event for the previous item is ignored.
                if(event.getStateChange() == ItemEvent.SELECTED)
                    if(ModelUtil.hasLength(cName))
                    {
                        // The wait cursor is shown just before the task is queued and hidden in
                        // cleanup, whether the task finishes, fails or is cancelled.
                        final WaitCursor wc = new WaitCursor(DBDiffWizDBSelector.this);
                        RaptorTask task = new RaptorTask(Messages.getString("DiffWizDBSelector.0"), true, IRaptorTaskRunMode.TASKVIEWER) {

                            protected Void doWork()
                                throws TaskException
                            {
                                try
                                {
                                    // The returned connection is discarded: the call opens the
                                    // connection, and any DBException is wrapped in a
                                    // TaskException so the task is reported as failed.
                                    Connections.getInstance().getConnection(cName);
                                }
                                catch(DBException e)
                                {
                                    throw new TaskException(e);
                                }
                                return null;
                            }
                        };
                        task.getDescriptor().addListener(new RaptorTaskAdapter() {

                            public void taskCancelled(RaptorTaskEvent event)
                            {
                                cleanup(true);
                            }

                            public void taskFailed(RaptorTaskEvent event)
                            {
                                Throwable throwable;
                                // Unwraps nested DBExceptions. For a DBException caused by an
                                // SQLException, the loop moves to the SQLException and stops
                                // there, while a DBException with no Exception cause is reported
                                // as it is.
                                for(throwable = event.getThrowable(); throwable instanceof DBException; throwable = throwable.getCause())
                                {
                                    Throwable t = throwable.getCause();
                                    if(!(t instanceof Exception))
                                        break;
                                }

                                ExceptionHandler.handleException((Exception)throwable);
                                cleanup(true);
                            }

                            public void taskFinished(RaptorTaskEvent event)
                            {
                                cleanup(false);
                            }

                            private void cleanup(final boolean failure)
                            {
                                // Swing components must be changed on the event dispatch thread,
                                // so the cursor and selection updates are posted there with
                                // invokeLater.
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run()
                                    {
                                        wc.hide();
                                        if(failure){
                                        	// Clearing the selection on failure or cancel leaves
                                        	// no connection chosen in that combo, so a connection
                                        	// that could not be opened does not stay selected.
                                        	cBox.setSelectedIndex(-1);
                                        }
                                        	
                                    }
                                });
                            }

                        });
                        wc.show();
                        RaptorTaskManager.getInstance().addTask(task);
                    }
            }
        });
	}

  public void onEntry(TraversableContext context) {
    // Components and listeners are built only on the first entry, but the button enabling at the
    // end runs on every entry.
    if (_first) {
      _first = false;
  		createValidator(sourceConnSelector);
  		// The validator is attached before the selection is cleared. Clearing fires at most a
  		// DESELECTED event, which the listener ignores, so no connection task starts here.
  		sourceConnSelector.getJComboBox().setSelectedIndex(-1);
  		createValidator(destConnSelector);
  		destConnSelector.getJComboBox().setSelectedIndex(-1);
  
  		setLayout(new GridBagLayout());
  
  		JLabel sLabel = new JLabel(StringUtils.stripMnemonic(DBDiffWizArb.getString(DBDiffWizArb.S_CON_LABEL)));
  		sLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DBDiffWizArb.getString(DBDiffWizArb.S_CON_LABEL)));
  		sLabel.setLabelFor(sourceConnSelector.getJComboBox());
  		this.add(sLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  		this.add(sourceConnSelector.getJComboBox(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 6, 5, 0), 0, 0));
  
  		JLabel dLabel = new JLabel(StringUtils.stripMnemonic(DBDiffWizArb.getString(DBDiffWizArb.D_CON_LABEL)));
  		dLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DBDiffWizArb.getString(DBDiffWizArb.D_CON_LABEL)));
  		dLabel.setLabelFor(destConnSelector.getJComboBox());
  		this.add(dLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  		this.add(destConnSelector.getJComboBox(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));
  
  		// Compare-focused format: DDL options are disabled and hidden, compare options are shown,
  		// and onExit reads the format back from the options panel.
  		_ddlFormat = new DDLFormat();
  		_ddlFormat.setDDLOptionsEnabled(false);
  		_ddlFormat.setShowDDLOptionsEnabled(false);
  		_ddlFormat.isExtractEnabled(true);
  		_ddlFormat.setShowCompareOptionsEnabled(true);
  		_ddlOptions = new DbDiffDdlOptionsPanel(_ddlFormat);
  		this.add(_ddlOptions.getPanel(), new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
  
  		ResourceUtils.resButton(cbBlockFinish, DBDiffWizArb.getString(DBDiffWizArb.GOTO_SUMMARY));
  		this.add(cbBlockFinish, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
    }
    context.getWizardCallbacks().wizardEnableButtons(false, true, false);
  }

  public void onExit(TraversableContext context) throws TraversalException {
    // On first use the type list hides directories, constraints, queues and queue tables, and data
    // is turned off.
    if (_listModel == null) {
      _listModel = new ExtractListModel();
      _listModel.isDataEnabled(false);
      DDLTypes types = new DDLTypes();
      types.setShowDirectory(false);
      types.setShowConstraint(false);
      types.setShowQueue(false);
      types.setShowQueueTable(false);
      _listModel.setDDLTypes(types);
    }
    // The format is copied on every exit, so option changes made after going back are picked up.
    _listModel.setDDLFormat(_ddlOptions.getFormat());
    String sourceConnName = this.sourceConnSelector.getCurrentConnectionName();
    Connection sourceConn = null;
    if (sourceConnName != null) {
      // A connection that fails to open is treated as missing: the combo is cleared and the null
      // check below rejects the page with NO_SOURCE_CONNECTION.
      try {
        sourceConn = Connections.getInstance().getConnection(sourceConnName);
      }
      catch (DBException e) {
        sourceConnSelector.getJComboBox().setSelectedIndex(-1);
      }
    }
    if (sourceConn == null) {
      String msg = DBDiffWizArb.getString(DBDiffWizArb.NO_SOURCE_CONNECTION);
      throw new TraversalException(msg);
    }
    _listModel.setSourceConnName(sourceConnName);
    
    String destConnName = this.destConnSelector.getCurrentConnectionName();
    Connection destConn = null;
    if (destConnName != null) {
      try {
        destConn = Connections.getInstance().getConnection(destConnName);
      }
      catch (DBException e) {
        destConnSelector.getJComboBox().setSelectedIndex(-1);
      }
    }
    if (destConn == null) {
      String msg = DBDiffWizArb.getString(DBDiffWizArb.NO_DEST_CONNECTION);
      throw new TraversalException(msg);
    }
    _listModel.setDestConnName(destConnName);
    // Checked only after both connections opened; choosing the same name for source and target is
    // refused with SAME_CONNECTION.
    if (ModelUtil.areEqual(sourceConnName, destConnName)) {
        String msg = DBDiffWizArb.getString(DBDiffWizArb.SAME_CONNECTION);
        throw new TraversalException(msg);
    }
    // Reached only when every check passed. Later pages read these keys: the object page reads
    // SOURCE_CONNECTION_NAME and the summary page reads EXTRACT_LIST_MODEL, so renaming a key
    // breaks them.
    context.put("SOURCE_CONNECTION_NAME", sourceConnName);
    context.put("SOURCE_CONNECTION", sourceConn);
    context.put("DEST_CONNECTION_NAME", destConnName);
    context.put("DEST_CONNECTION", destConn);
    context.put("EXTRACT_LIST_MODEL", _listModel);
  }
  
  public Object getExitTransition()
  {
  	// A ticked checkbox takes the wizard straight to the summary state; otherwise it moves to the
  	// types page.
  	if(cbBlockFinish.isSelected())
  		return DBDiffWizMain.TRANSITION_FIN;
  	return DBDiffWizMain.TRANSITION_A; 
  }
}
