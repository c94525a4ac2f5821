/*
 * Runs a schema diff from the IDE. DiffController creates one DiffPanel lazily when the
 * raptor.diff command fires, and launch rebuilds the source, destination and result panels and
 * shows them as tabs with this panel as the action listener. An "apply" action runs diff inside a
 * ProgressRunnable. diff checks the selections, turns the checked source tree nodes into schema
 * objects and asks TransferHelper for update DDL against the destination schema; the result pane
 * then shows that script, a cancel message or nothing. initMenu places the command under Tools.
 */
package oracle.dbtools.raptor.controls.diff;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.db.transfer.TransferHelper;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.db.ConnectionException;

public class DiffPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

	public static final String DIFF_NAME = "raptor.diff";
	/**
	 * Resolved once at class load; DiffController compares incoming command ids against this
	 * value.
	 */
	public static final int DIFF_ACTION = Ide.findOrCreateCmdID(DIFF_NAME);

	/**
	 * The selectors and result panel built here are replaced on every launch.
	 */
	private SourceSelector _source = new SourceSelector();
	private ResultPanel _result;
	private DestinationSelector _dest = new DestinationSelector();

	/**
	 * Temporaries that exist only while diff runs and are set to null afterwards.
	 */
	private ArrayList<SchemaObject> _sourceO;
	private SchemaObject[] _sourceObjects;

	/**
	 * The last generated DDL, read by DiffRun once diff has returned true.
	 */
	private String _script;

	private DiffPanel() {
		super(new BorderLayout());
		
		// The result panel is given the destination selector it works with.
		_result = new ResultPanel(_dest);

		add(_source, BorderLayout.CENTER);
	}

	private static DiffPanel INSTANCE;

	/**
	 * Lazy single instance, created the first time the command is handled.
	 */
	private static DiffPanel getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DiffPanel();
		}
		return INSTANCE;
	}
	
	/**
	 * Fresh selectors on each launch, so checks and schema choices from an earlier run do not
	 * carry over.
	 */
	public void launch() {
		_result = null;
		_source = null;
		_dest = null;
		_script = null;
		_source = new SourceSelector();
		_source.setMinimumSize(new Dimension(200,400));
		_source.setPreferredSize(new Dimension(200,400));
		_dest = new DestinationSelector();
		_dest.setMinimumSize(new Dimension(200,400));
		_dest.setPreferredSize(new Dimension(200,400));
		_result = new ResultPanel(_dest);
		_result.setMinimumSize(new Dimension(200,400));
		_result.setPreferredSize(new Dimension(200,400));
		
		UIUtils.showPanelAsTabbedDialog2(
				new JPanel[] { _source, _dest, _result },
				new String[] { Messages.getString("DiffPanel.1"), Messages.getString("DiffPanel.2"), //$NON-NLS-1$ //$NON-NLS-2$
						Messages.getString("DiffPanel.3") }, Messages.getString("DiffPanel.4") ,this);  //$NON-NLS-1$ //$NON-NLS-2$
	}

    public void actionPerformed ( ActionEvent ev )
    {
        // Only the "apply" command starts a diff; any other command is ignored.
        if ( ev.getActionCommand().equals ( "apply" ) ) {
            class DiffRun extends ProgressRunnable {
                /**
                 * Set by doCancel but checked only after diff returns, so a cancel during diff
                 * lets it finish and then shows the cancel message instead of the script.
                 */
                private boolean _canceled = false;
                @Override
				protected Object doWork () throws Exception {
                    // False means a validation error dialog was already shown, so the pane is
                    // cleared.
                    if  (diff()==false){
                        _result.getSqlPane().setEditable(true);
                        _result.getSqlPane().setText("");
                        _result.getSqlPane().setEditable(false);
                        
                    }
                    else if (!_canceled) {
                        
                        _result.getSqlPane().setEditable(true);
                        _result.getSqlPane().setText(_script);
                        _result.getSqlPane().setEditable(false);
                    }
                    else {
                        _result.getSqlPane().setEditable(true);
                        _result.getSqlPane().setText(DiffArb.getString(DiffArb.OPER_CANCEL));
                        _result.getSqlPane().setEditable(false);
                    }
                    return true;
                }
                @Override
				protected void doCancel () {
                    super.doCancel ();
                    _canceled = true;
                }

            }
            DiffRun r = new DiffRun ();
            r.setTitle ( DiffArb.getString(DiffArb.WORK_TITLE) );
            r.setMessage ( DiffArb.getString(DiffArb.WORK_MESSAGE) );
            try {
				r.start(true);
			} catch (ProgressException e) {
			    // The first stack frame is used as the log message, and the exception is attached.
			    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			}
        }
    }

	public static void initMenu() {
	    IdeAction diff = IdeAction.get(DIFF_ACTION);
        Menubar menuBar = Ide.getMenubar();
        menuBar.add(menuBar.createMenuItem(diff, 1.0f), MenuManager.getJMenu("Tools"));
	}

	private boolean diff() throws DBException, ConnectionException {
	    // Switches to tab index 2, the result tab, which is third in the array passed to
	    // showPanelAsTabbedDialog2.
	    Component c = _result.getParent().getParent();
		((CustomTabbedPane) c).setSelectedIndex(2);
		// A source with no selected nodes or no chosen destination schema stops here with an error
		// dialog.
		if (_source.getTree() == null || _source.getTree().getSelectionModel().getSelectionCount() == 0) {
			MessageDialog.error(this,Messages.getString("DiffPanel.7"), Messages.getString("DiffPanel.8"),"f1_diffsrcerror_html"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		
		if (_dest.getSchema() == null) {
			MessageDialog.error(this,Messages.getString("DiffPanel.10"), Messages.getString("DiffPanel.11"),"f1_diffdesterror_html"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		_sourceO = new ArrayList<SchemaObject>();
		JMutableTreeNode rootNode = (JMutableTreeNode) _source.getTree().getModel().getRoot();

		// Visits every node breadth-first; only nodes whose checkbox is TRUE are used.
		Enumeration en = rootNode.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			JMutableTreeNode aNode = (JMutableTreeNode) en.nextElement();
			JTreeCellData nodeData = (JTreeCellData) aNode.getUserObject();
		
			if (nodeData.getCheckBoxState() == TriStateBoolean.TRUE) {
				String childName = nodeData.getText();
				Schema childSchema = _source.getSchema(aNode);
				String childType = _source.getType(aNode);
				
				// A node whose text differs from its type is a real object, for example "EMP" of
				// type "TABLE"; a node whose text equals its type, ignoring case, is a type
				// folder.
				if (!childName.equalsIgnoreCase(childType)) {
					SchemaObject child = (SchemaObject) _source.getDatabase().getObject(childType, childSchema,childName);
					_sourceO.add(child);
				} else {
					// expand a type folder whose children are not loaded yet
					JTreeCellData firstNodeData = (JTreeCellData) ((JMutableTreeNode) aNode.getFirstChild()).getUserObject();
					// A folder whose first child still carries the placeholder text has its
					// children loaded.
					if (firstNodeData.getText().equals(Messages.getString("DiffPanel.13"))) { //$NON-NLS-1$
						try {
	                        _source.populateChildren(aNode, null);
	                    } catch (Exception e) {
	                        
	                    }
					}
				}

			}

		}
        // getUpdateDDL takes an array, so the collected list is copied into one.
        _sourceObjects = new SchemaObject[_sourceO.size()];
        for(int i = 0; i < _sourceO.size(); i++){
            _sourceObjects[i] = _sourceO.get(i);
        }
        
        OracleDatabase fromdb = _source.getDatabase();
        OracleDatabase todb = _dest.getDatabase();

        Schema to = _dest.getSchema();
        _script = TransferHelper.getUpdateDDL(fromdb, _sourceObjects, todb, to);
        // Only _script is kept after the DDL is built.
        _sourceObjects = null;
        _sourceO = null;
		return true;
	}

	public static class DiffController implements Controller {
		public boolean handleEvent(IdeAction action, Context ctx) {

			// Returns true only for DIFF_ACTION, so any other command is left to other
			// controllers.
			int cmdid = action.getCommandId();
			if (cmdid == DIFF_ACTION) {
				getInstance().launch();
				return true;
			}
			return false;
		}

		public boolean update(IdeAction action, Context ctx) {

			int cmdid = action.getCommandId();
			// The diff command is always enabled.
			if (cmdid == DIFF_ACTION) {
				action.setEnabled(true);
				return true;
			}
			return false;
		}

	}

}
