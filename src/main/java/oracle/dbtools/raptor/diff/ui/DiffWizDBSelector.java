package oracle.dbtools.raptor.diff.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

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
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.diff.Messages;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.LicenseUtils;
import oracle.ide.controls.WaitCursor;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

/**
 * Database Selector is the first wizard panel for the diff tool.
 * 
 * This panel allows the user to declare a source and destination connection. It
 * also allows the user to specify what object types are to be included in the
 * diff. It performs extensive validation on the selection to ensure that the
 * connections are different and valid and that there is at least one object
 * type selected.
 * 
 */
public class DiffWizDBSelector extends DefaultTraversablePanel {
	
	/**
	 * First wizard step; it puts the chosen connections, the type selection, the format and the
	 * object and data lists into the context for later steps.
	 */
	private static final long	serialVersionUID	= 1L;

	/** Checkbox the user selects to skip the remaining steps and go to the summary */
	private final JCheckBox cbBlockFinish		= new JCheckBox();
	/** Object types selected for the diff */
	private DDLTypes ddlTypes;
	/**DDLFormat object for options not expressed in Wizard*/
	private DDLFormat _ddlOptions;
	/** Container for the objects the user elects to use */
	private ArrayList<URL> oList = new ArrayList<URL>();
	/** Container for the data objects the user elects to use */
	   private HashMap<URL, String> dList = new HashMap<URL, String>();

	/** Drop down Selector to determine source connection. */
	private OracleConnectionComboBox sourceConnSelector = new OracleConnectionComboBox();
	/** Drop down Selector to determine destination connection. */
	private OracleConnectionComboBox destConnSelector = new OracleConnectionComboBox();
	/** Panel used to hold check boxs.  */
	private static TypeOptionsPanel _typeOptions	= new TypeOptionsPanel();
	/** Types Supported */
	private static LinkedHashMap<String, String> types;

	/**
	 * Provides data validation and ensures that only valid connections are
	 * elected. If an invalid selection is made based on the currently selected
	 * connection, then the selection is reset.
	 * 
	 * @param box
	 */
	private void createValidator(DBConnectionComboBox box) {

		// The listener goes on the inner combo box, so both the source and the destination
		// selectors get the same check.
		final JComboBox combo = box.getJComboBox();

		// If an item is selected then the connection will be attempted
		// on the currently selected connection. If the attempt fails,
		// then the selected connection is reset so that it defaults
		// to an invalid selection.
		combo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Read before the SELECTED check; deselect events also carry an item but are
				// ignored.
				final String cName = (String) e.getItem();
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (ModelUtil.hasLength(cName) == true) {

						// Kept until cleanup runs, so the wait cursor lasts for the whole
						// background connection attempt.
						final WaitCursor wc = new WaitCursor(DiffWizDBSelector.this);

						// Background task will attempt connection to specific
						// database
						RaptorTask<Void> task = new RaptorTask<Void>(Messages.getString("DiffWizDBSelector.0"),true, IRaptorTaskRunMode.TASKVIEWER) {	//$NON-NLS-1$
							@Override
							protected Void doWork() throws TaskException {
								try {
									Connections.getInstance().getConnection(cName);
								} catch (DBException dbe) {
									TaskException te = new TaskException(dbe);
									// Wrapped so the failure reaches taskFailed through the task
									// framework rather than escaping doWork.
									throw te;
								}
								return null;
							}
						};

						task.getDescriptor().addListener(new RaptorTaskAdapter(){
							public void taskCancelled(RaptorTaskEvent event) {
								cleanup(true);
							}
							
							public void taskFailed(RaptorTaskEvent event) {
								Throwable te = event.getThrowable();
								
								//If the Throwable is a Dbexception then we may not see the original
								Throwable t;
								// Unwraps nested DBExceptions down to the innermost Exception
								// cause, so the handler shows the real error; it stops at a null
								// cause or at a cause that is an Error.
								while ((te instanceof DBException)) {
									t = te.getCause();
									if (t instanceof Exception)  {
										te = t;
									}
									else {
										break;
									}
								} 
								// This cast throws ClassCastException if the task failed with an
								// Error rather than an Exception.
								ExceptionHandler.handleException((Exception)te);
								cleanup(true);
							}

							@Override
							public void taskFinished(RaptorTaskEvent event) {
								cleanup(false);
							}
												
							private void cleanup(final boolean failure){
								// Task events may arrive off the Swing thread, so cursor and
								// selection changes are moved onto the event thread.
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										wc.hide();
										if (failure == true) {
											// Clearing the selection forces the user to choose
											// again; onExit then treats the empty choice as a
											// missing connection.
											combo.setSelectedIndex(-1);
										}
									}
								});
							}
						});

						// The cursor is shown before the task is queued, so a fast-finishing task
						// cannot hide it before it appears.
						wc.show();
						RaptorTaskManager.getInstance().addTask(task);
					}
				}
			}
		});
	}

	/**
	 * Creates the DBSelector and selects no initial entry. Adds a checkbox
	 * so that user can select to finish or continue.
	 */
	public DiffWizDBSelector() {
		createValidator(sourceConnSelector);
		// Starts with no connection selected, so no connection attempt is made until the user
		// picks one.
		sourceConnSelector.getJComboBox().setSelectedIndex(-1);
		createValidator(destConnSelector);
		destConnSelector.getJComboBox().setSelectedIndex(-1);

		setLayout(new GridBagLayout());

		JLabel sourceLabel = new JLabel(StringUtils.stripMnemonic(DiffWizArb.getString(DiffWizArb.S_CON_LABEL)));
		// The label text is stored with a mnemonic marker; one call strips it for display and the
		// other takes its key code.
		sourceLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DiffWizArb.getString(DiffWizArb.S_CON_LABEL)));
		sourceLabel.setLabelFor(sourceConnSelector.getJComboBox());
		add(sourceLabel,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
		add(sourceConnSelector.getJComboBox(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,	GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		
		JLabel destLabel = new JLabel(StringUtils.stripMnemonic(DiffWizArb.getString(DiffWizArb.D_CON_LABEL)));
		destLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DiffWizArb.getString(DiffWizArb.D_CON_LABEL)));
		destLabel.setLabelFor(destConnSelector.getJComboBox());
		add(destLabel,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
		add(destConnSelector.getJComboBox(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,	GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		add(_typeOptions.getPanel(),new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		
		ResourceUtils.resButton(cbBlockFinish,DiffWizArb.getString(DiffWizArb.GOTO_SUMMARY));
		add(cbBlockFinish, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5, 0, 0, 0), 0, 0));
		
}

	@Override
	public void onEntry(TraversableContext context) {
		ddlTypes = (DDLTypes) context.get("DDLTYPE"); //$NON-NLS-1$
		if (ddlTypes == null) {
			ddlTypes = new DDLTypes();
		}
		_typeOptions.setDDLType(ddlTypes);
		
		// Only Next is enabled on entry; Back and Finish stay off because this is the start state.
		context.getWizardCallbacks().wizardEnableButtons(false, true, false);
	}

	@Override
	public void onExit(TraversableContext context) throws TraversalException {
		String currentConnectionName = sourceConnSelector.getCurrentConnectionName();
		Connection sourceConnection = null;

		// A null name or a failed connect both leave sourceConnection null, which leads to the
		// NO_SOURCE_CONNECTION error below.
		if (currentConnectionName != null) {
			try {
				sourceConnection = Connections.getInstance().getConnection(currentConnectionName);
			} catch (DBException dbe) {
				sourceConnSelector.getJComboBox().setSelectedIndex(-1);
			}
		}
		if (sourceConnection == null) {
			throw new TraversalException(DiffWizArb.getString(DiffWizArb.NO_SOURCE_CONNECTION));
		}

		String destConnectionName = destConnSelector.getCurrentConnectionName();
		Connection destConnection = null;

		try {
			if (destConnectionName != null) {
				destConnection = Connections.getInstance().getConnection(destConnectionName);
			}
		} catch (DBException dbe) {
			destConnSelector.getJComboBox().setSelectedIndex(-1);
		}
		if (destConnection == null) {
			throw new TraversalException(DiffWizArb.getString(DiffWizArb.NO_DEST_CONNECTION));
		} else if (ModelUtil.areEqual(currentConnectionName, destConnectionName)) {
			throw new TraversalException(DiffWizArb.getString(DiffWizArb.SAME_CONNECTION));
		}

		// Both connections must pass the licensing check before the wizard may leave this step.
		if (!LicenseUtils.requiresChangeManagement(currentConnectionName)) {
			throw new TraversalException(DiffWizArb.getString(DiffWizArb.ERROR_LICENSING));

		}
		if (!LicenseUtils.requiresChangeManagement(destConnectionName)) {
			throw new TraversalException(DiffWizArb.getString(DiffWizArb.ERROR_LICENSING));
		}

		context.put("SOURCE_CONNECTION_NAME", currentConnectionName); //$NON-NLS-1$
		context.put("SOURCE_CONNECTION", sourceConnection); //$NON-NLS-1$
		context.put("DEST_CONNECTION_NAME", destConnectionName); //$NON-NLS-1$
		context.put("DEST_CONNECTION", destConnection); //$NON-NLS-1$
		
		DDLFormat ddlFormat = new DDLFormat();

		// This entry is replaced by _ddlOptions at the end of this method; only the later value
		// reaches the next steps.
		context.put("DDLFORMAT", ddlFormat); //$NON-NLS-1$
		context.put("OBJECT_LIST", oList); //$NON-NLS-1$
		context.put("DATA_LIST", dList); //$NON-NLS-1$

		// Allow the UI to allow for types to be selected

		ddlTypes = _typeOptions.getDDLType();

		if (ddlTypes == null) {
			// if toggle has not been used and ddltype object does not
			// exist--create it
			ddlTypes = new DDLTypes();
		}

		types = ddlTypes.getTypes();
		// At least one object type must be chosen; an empty selection keeps the user on this step.
		if (types.size() == 0) {
			throw new TraversalException(DiffWizArb.getString(DiffWizArb.TYPE_REQUIRED));
		}
		
		context.put("DDLTYPE", ddlTypes); //$NON-NLS-1$

		// Now that the ddltypes object is known implement any options that
		// are not supported within the UI--must call after using _typeOptions
		_ddlOptions = new DDLFormat();
		_ddlOptions.setSchema(false);
		_ddlOptions.setSegments(false);
		_ddlOptions.setPretty(true);
		_ddlOptions.setTerminiator(true);
		context.put("DDLFORMAT",_ddlOptions); //$NON-NLS-1$
	}

	public Object getExitTransition() {
		// The returned labels must match the transitions built in DiffWizMain: "Fin" goes straight
		// to the summary and "B" goes to object selection.
		return cbBlockFinish.isSelected() ? "Fin" : "B";		 //$NON-NLS-1$ //$NON-NLS-2$
	}

}
