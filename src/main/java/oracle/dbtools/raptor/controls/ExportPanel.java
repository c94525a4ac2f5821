/*
 * Provides a Tools-menu export that writes DDL for objects chosen in a tree to a file. initMenu
 * registers an action whose controller lazily creates one shared panel and calls launch. launch
 * builds a fresh object selector and options panel and shows them as a tabbed dialog, with this
 * panel as the dialog's action listener. Pressing the export button runs export inside a
 * cancellable progress task. export checks the selection and file name, walks the tree collecting
 * checked nodes into the shared MetaData, applies the options and prints the DDL. The
 * _exportFailed flag, set by export and read by the task, decides whether the dialog closes.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.metadata.MetaData;
import oracle.dbtools.raptor.metadata.MetaDataOptionsPanel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * 
 * ExportPanel
 * 
 * Panel housing the export options and the object selection tree.
 * 
 */
public class ExportPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	public static final String EXPORT_NAME = "raptor.export";
	/**
	 * Command id looked up or created for EXPORT_NAME; the menu action and the controller both
	 * compare against it.
	 */
	public static final int EXPORT_ACTION = Ide.findOrCreateCmdID(EXPORT_NAME);
	private DBObjectSelector _objectSelector;
	/**
	 * One MetaData is reused across exports; export resets it before queueing objects, and cancel
	 * requests are passed on to it.
	 */
	private MetaData _meta = new MetaData();
	private MetaDataOptionsPanel _options;
	/**
	 * True from the start of each export until the write block finishes or finds nothing to write;
	 * validation errors and I/O failures leave it true.
	 */
	private boolean _exportFailed;
	private static ExportPanel INSTANCE;

	/**
	 * Private, so instances come only from getInstance; the selector added here is replaced by
	 * launch, which puts its own new one in the dialog.
	 */
	private ExportPanel() {
		super(new BorderLayout());
		_objectSelector = new DBObjectSelector();
		add(_objectSelector, BorderLayout.CENTER);
	}

	/**
	 * Shows the export options and object selector as a tabbed dialog.
	 */
	public void launch() {
		// Each launch replaces the selector and options, so export always reads the components of
		// the most recently shown dialog.
		_objectSelector = new DBObjectSelector();
		_objectSelector.setMinimumSize(new Dimension(200, 400));
		_objectSelector.setPreferredSize(new Dimension(200, 400));
		_options = new MetaDataOptionsPanel();
		HelpSystem.getHelpSystem().registerTopic(_options, "f1_idedexportobjects_html");
		HelpSystem.getHelpSystem().registerTopic(_objectSelector,"f1_idedexportobjects_html");
		// Tab titles pair by position with the panels, options first and then the object selector;
		// this panel receives the dialog's button actions.
		UIUtils.showPanelAsTabbedDialog(new JPanel[] {_options, _objectSelector },
				new String[] { Messages.getString("ExportPanel.3"), Messages.getString("ExportPanel.4") },
				Messages.getString("ExportPanel.5"), this);
	}

	public void actionPerformed(ActionEvent e) {
		// Only the command matching this message string starts an export; other dialog actions are
		// ignored here.
		if (e.getActionCommand().equals(Messages.getString("ExportPanel.6"))) {
			// A local task class, so it can reach _meta, export and _exportFailed of the enclosing
			// panel; _e keeps the event so the dialog to close can be found.
			class ExportRun extends ProgressRunnable {
				private ActionEvent _e;
				private boolean _cancel = false;

				public void set_e(ActionEvent e) {
					_e = e;
				}

				protected Object  doWork() throws Exception {
					// Both cancel flags are cleared first, so a cancel from an earlier run does
					// not stop this one.
					_cancel = false;
					_meta.setCancel(false);
					export();
					// The dialog is closed only after a run that was not cancelled and did not fail,
					// so such an export leaves the options open for another try.
					if (_e.getSource() instanceof JEWTDialog && !_cancel && !_exportFailed)
						((JEWTDialog) _e.getSource()).closeDialog(true);
					return true;
				}

				/**
				 * Marks the run cancelled locally, which keeps the dialog open, and forwards the
				 * request to the MetaData.
				 */
				protected void doCancel() {
					super.doCancel();
					_cancel = true;
					_meta.setCancel(true);
				}
			};
			ExportRun exportRun = new ExportRun();
			exportRun.set_e(e);
			exportRun.setTitle(Messages.getString("ExportPanel.7"));
			exportRun.setMessage(Messages.getString("ExportPanel.8"));

			try {
				// A failure to start the task is only logged; nothing is exported and no message
				// is shown.
				exportRun.start(true);
			} catch (ProgressException e1) {
				Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e1.getStackTrace()[0].toString(), e1);
			}
		}
	}
	/**
	 * 
	 * This method fires and export based on the user selection of object types and files
	 * 
	 */
	private void export() throws DBException {
		// Assumed failed until the end of the write block; each early error branch below returns
		// with it still true.
		_exportFailed = true;
		
		// No tree or nothing selected: an error is shown and nothing is exported.
		if ((_objectSelector.getTree() == null) ||  _objectSelector.getTree().getSelectionModel().getSelectionCount()==0) {
			MessageDialog.error(this, Messages.getString("ExportPanel.9"), Messages.getString("ExportPanel.10"), "f1_exportddl_html"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if ((_objectSelector.getTree().getSelectionModel().getSelectionCount() == 1)
			&& ((JTreeCellData)((JMutableTreeNode)_objectSelector.getTree().getSelectionModel().getSelectionPath().getLastPathComponent()).getUserObject()).getText().equals(Messages.getString("ExportPanel.12"))) {
			MessageDialog.error(this, Messages.getString("ExportPanel.13"), Messages.getString("ExportPanel.14"), "f1_exportddl_html"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (_options.getFileName() == null) {
			MessageDialog.error(this, Messages.getString("ExportPanel.16"), Messages.getString("ExportPanel.17"), "f1_exportddl_html"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {

			//walk the tree for checked objects
			Enumeration<?> enumeration = ((JMutableTreeNode)_objectSelector.getTree().getModel().getRoot()).breadthFirstEnumeration();
			
			_meta.reset();
			JMutableTreeNode dataSourceNode = null;
			JTreeCellData data = null;
			String objectText = null;
			String objectName = null;
			String objectType = null;
			String objectTypeName = null;
			boolean checked = false;
			ArrayList<String> objTypes = new ArrayList<String>();

			while (enumeration.hasMoreElements()) {
				//Go through the JTree and extract the objects to export
				dataSourceNode = (JMutableTreeNode)enumeration.nextElement();
				data = (JTreeCellData)dataSourceNode.getUserObject();
				// Only fully checked nodes count; a partly checked state is not
				// TriStateBoolean.TRUE and is passed over.
				checked = ((JTreeCellData)dataSourceNode.getUserObject()).getCheckBoxState() == TriStateBoolean.TRUE;

				if (checked) {
					objectText = data.getText();

					// Nodes with the excluded label, or with no schema, are skipped.
					if (!objectText.equals(Messages.getString("ExportPanel.19")) && _objectSelector.getSchema(dataSourceNode) != null) { //$NON-NLS-1$
						objectName = _objectSelector.getSchema(dataSourceNode).getName();
						objectType = _objectSelector.getType(dataSourceNode);
						objectTypeName = (String)data.getUserObject();
						
						//a checked type node exports the whole type, so its single objects are skipped
						if (objectTypeName != null && objectTypeName.equals("OBJECT_TYPE")) {
							_meta.addObject(objectName, objectType);
							// The key joins the schema name and the type, e.g. schema HR and type
							// TABLE give HR.TABLE; a later checked object node with the same pair
							// is not queued on its own.
							objTypes.add(objectName + "." + objectType);
						} else {
							if (!objTypes.contains(objectName + "." + objectType)) {
								_meta.addObject(objectName, objectType, objectText);
							}
						}
					}	
				}
			}
			try {
				// With nothing queued, no file is opened or written, yet _exportFailed is still
				// cleared below, so the dialog closes.
				if (_meta.getQueuedCount() > 0) {
					_options.getFileName();
					// Opening the file can throw an IOException, handled below; the options are
					// copied onto the MetaData before printDDL writes to the stream.
					_meta.setOutputStream(new FileOutputStream(_options.getFileName()));
					_meta.setConnection(_objectSelector.getDatabase().getConnection());
					_meta.setAlter(_options.getAlter());
					_meta.setByte(_options.getByte());
					_meta.setPretty(_options.getPretty());
					_meta.setSegments(_options.getSegments());
					_meta.setTerminator(_options.getTerminator());
					_meta.setData(_options.getData());
					_meta.setDrop(_options.getDrop());
					_meta.setforce(_options.getForce());
					_meta.setShowSchema(_options.getSchema());
					_meta.printDDL();
					_meta.closeOutputStream();
				}
				// Reached only when no IOException escaped, which lets the progress task close the
				// dialog.
				_exportFailed = false;
			}
			catch (IOException io) {
				// An I/O failure is logged and shown; the output stream is not closed on this path.
				Logger.getLogger(this.getClass().getName()).log(Level.WARNING, io.getStackTrace()[0].toString(), io);
				MessageDialog.error(this, io.getMessage(), Messages.getString("ExportPanel.7"), "f1_exportddl_html"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Registers the export action in the Tools menu.
	 *
	 */
	public static void initMenu() {
		// Creates or fetches the action for EXPORT_ACTION in the Tools category, with mnemonic E
		// and an icon; enabling it and attaching the controller route its selection to
		// handleEvent.
		IdeAction exportAction =
			IdeAction.get(EXPORT_ACTION, null, Messages.getString("ExportPanel.21"), IdeMainWindow.ACTION_CATEGORY_TOOLS,
				Integer.valueOf('E'), OracleIcons.getIcon("sqlfile.png"), null, true);
		exportAction.setEnabled(true);
		exportAction.addController(ExportController.INSTANCE);
		Menubar menubar = Ide.getMenubar();
		// The item is placed in the Tools menu at weight 1.0.
		menubar.add(menubar.createMenuItem(exportAction, 1.0f), MenuManager.getJMenu("Tools")); //$NON-NLS-1$
	}

	/**
	 * Creates the shared panel on first use and returns the same one afterwards, so repeated menu
	 * selections reuse its MetaData and state.
	 */
	private static ExportPanel getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ExportPanel();
		}
		return INSTANCE;
	}

	/**
	 * 
	 * ExportController.
	 * 
	 * Menubar listener singleton
	 * 
	 */
	private static class ExportController implements Controller {
		private static Controller INSTANCE = new ExportController();

		/**
		 * Claims only the export command and launches the shared panel for it; any other command
		 * returns false, leaving it unhandled here.
		 */
		public boolean handleEvent(IdeAction ia, Context ctx) {
			if (ia.getCommandId() == EXPORT_ACTION) {
				getInstance().launch();
				return true;
			}
			else {
				return false;
			}
		}

		/**
		 * Keeps the export action enabled whatever the context.
		 */
		public boolean update(IdeAction ia, Context ctx) {
			if (ia.getCommandId() == EXPORT_ACTION) {
				ia.setEnabled(true);
				return true;
			}
			else {
				return false;
			}
		}
	}
}
