/*
 * Adds an export entry to IDE context menus through one shared listener. Each time a menu is about
 * to show, it works out an ExtractListModel from what was clicked and stores it on a single
 * TableExportAction. Three sources are handled: selected nodes in a database navigator, a
 * result-set grid (found as the event source or the RESULTS_TABLE property), and a single context
 * node. When no usable model results, no item is added. Clicking an item passes its action command
 * to the action and launches an export of data and DDL, data only, DDL, or the export dialog,
 * depending on what the action holds.
 */
package oracle.dbtools.raptor.format.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import oracle.dbtools.raptor.cloud.navigator.CloudObject;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.ddl.DDLRegistry;
import oracle.dbtools.raptor.dialogs.actions.TableExportAction;
import oracle.dbtools.raptor.export.Messages;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.MenuConstants;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.MnemonicSolver;
import oracle.ide.view.View;

public class ExportContextMenuListener implements ContextMenuListener {
	
	/**
	 * Context property key under which a view can hand over its result grid.
	 */
	private static final String RESULTS_TABLE = "RESULTS_TABLE"; //$NON-NLS-1$
	private JMenu _menu;
	/**
	 * One action shared by every item this listener creates; menuWillShow refills it, so a click
	 * acts on the model from the most recent menu show.
	 */
	private TableExportAction _action = new TableExportAction();
	private static ExportContextMenuListener _instance = null;
	private static final Object LOCK = new Object();
	
	/**
	 * Creation is guarded by LOCK, so concurrent first calls still get a single instance.
	 */
	public static ExportContextMenuListener getInstance(){
		synchronized (LOCK){
			if(_instance == null){
				_instance = new ExportContextMenuListener();
			}
		}
		return _instance;
	}

	private ExportContextMenuListener(){}

	@Override
	public void menuWillShow(ContextMenu arg0) {
		// disable in case we are running another similar process
		if(TableExportAction.isExportInProgress()){
			return;
		}
		// Clears the previous menu's data, so a show that sets no model does not leave an older
		// model on the action.
		_action.clearData();
		boolean canShow = true;

		//We have 3 choices here: Navigator, a ResultSetTable, or a Menu from an Exported Dialog
		//We want to find the ExtractListModel
		ExtractListModel listModel = null;
		Context context = arg0.getContext();
		View vw = context.getView();
		// Goes on when the view is not a navigator window, or when it is one whose manager class
		// is exactly DatabaseNavigatorManager (subclasses fail the equals test); other navigators
		// get no item.
		if(!(vw instanceof NavigatorWindow) || ((NavigatorWindow) vw).getManager().getClass().equals(DatabaseNavigatorManager.class)){
			if (vw instanceof NavigatorWindow && ((NavigatorWindow)vw).getManager().getClass().equals(DatabaseNavigatorManager.class)) {
				Element[] selection = context.getSelection();
				// The array matches the selection length; entries that are not Nodes stay null,
				// and getlistModel treats a null as unsupported, which hides the item.
				DBObject[] dbObjects = new DBObject[selection.length];
				for (int i = 0; i < selection.length; i++) {
				    Element selectedElement = selection[i];
				    if (selectedElement instanceof Node) {
					Node node = (Node)selectedElement;
					DBObject dbObject = getDBObject(node);
					dbObjects[i] = dbObject;
				    }
				}
				listModel = getlistModel(dbObjects);
				canShow = listModel != null;
			}else if(arg0.getContext().getEvent() != null && arg0.getContext().getEvent().getSource() instanceof ResultSetTable){
				//We need a listModel
				JTable table = (JTable) arg0.getContext().getEvent().getSource();
				// Assumes the grid's model implements IResultSetTableModel; the connection name
				// ties the list model to the grid's source.
				String conName = (((IResultSetTableModel)table.getModel())).getConnectionName();
				listModel = new ExtractListModel(table, conName);
			}else if(arg0.getContext().getProperty(RESULTS_TABLE) != null && arg0.getContext().getProperty(RESULTS_TABLE) instanceof ResultSetTable){
				//We need a listModel
				JTable table = (JTable) arg0.getContext().getProperty(RESULTS_TABLE);
				String conName = (((IResultSetTableModel)table.getModel())).getConnectionName();
				listModel = new ExtractListModel(table, conName);
			}else{
				// Viewer nodes are unwrapped to their base node, so an object opened in a viewer
				// is treated like its navigator node.
				Node node = arg0.getContext().getNode();
				if(node instanceof IViewerNode){
					node = ((IViewerNode)node).getBaseNode();
				}
				if(node instanceof DatabaseNode){
					DBObject dbObject = getDBObject(node);
					listModel = getlistModel(new DBObject[]{dbObject});
					canShow = listModel != null; 
				}else{
					// Any other node gets no export item.
					canShow = false;
				}
			}

			// Place the selected Model into our Action
			if(canShow){
				_action.setListModel(listModel);
                // The item goes into the file import/export section of the menu.
                arg0.add(getMenuItem(canShow),MenuConstants.SECTION_FILE_IMPORT_EXPORT);
			}
			// The container is re-sorted even when nothing was added.
			arg0.sortContainer(arg0.getGUI(true));
		}
	}

	@Override
	public void menuWillHide(ContextMenu arg0) {}

	@Override
	public boolean handleDefaultAction(Context arg0) {
		return false;
	}
	
	/**
	 * Builds a new item on each call. On click, a model with an Oracle source launches the
	 * data-and-DDL export, another model launches the data export, and no model opens the dialog.
	 */
	public JMenuItem getMenuItem(boolean isData){
		final String dataAndDDL = Messages.getString("ExportContextMenuListener.1"); //$NON-NLS-1$
		final JMenuItem menu = new JMenuItem(dataAndDDL);
		menu.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent ae) {
				_action.setArgs(ae.getActionCommand());
				if(_action.getListModel() != null){
					if (_action.getListModel().isSourceConnOracle()){
						_action.launchForDataAndDDL();
					}else{
						_action.launchForData();
					}
				}else{
					_action.launchDlg();
				}
				
			}
			
		});
		return menu;
	}
	
	/**
	 * The menu is built once and cached, so isData only counts on the first call; later calls
	 * return the same menu, with mnemonics re-solved each time.
	 */
	public JMenu getMenu(boolean isData){
		if(_menu == null){
			_menu = new JMenu(Messages.getString("ExportContextMenuListener.1")); //$NON-NLS-1$
			
			final String ddl = Messages.getString("ExportContextMenuListener.2"); //$NON-NLS-1$
			final JMenuItem menu = new JMenuItem(ddl);
			// The label doubles as the action command, so setArgs receives the item's text.
			menu.setActionCommand(ddl);
			menu.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent ae) {
					_action.setArgs(ae.getActionCommand());
					// Exports DDL directly when the action holds a database object; otherwise it
					// falls back to the dialog.
					if(_action.getDBObject() != null){
						_action.launchForDDL();
					}else{
						_action.launchDlg();
					}
				}
				
			});
			_menu.add(menu);
			if(isData){
				final String data = Messages.getString("ExportContextMenuListener.0"); //$NON-NLS-1$
				final JMenuItem menu2 = new JMenuItem(data);
				menu2.setActionCommand(data);
				menu2.addActionListener(new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent ae) {
						_action.setArgs(ae.getActionCommand());
						if(_action.getDBObject() != null){
							_action.launchForData();
						}else{
							_action.launchDlg();
						}
					}
					
				});
				_menu.add(menu2);

				final String dataAndDDL = Messages.getString("ExportContextMenuListener.3"); //$NON-NLS-1$
				final JMenuItem menu3 = new JMenuItem(dataAndDDL);
				menu3.setActionCommand(dataAndDDL);
				menu3.addActionListener(new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent ae) {
						_action.setArgs(ae.getActionCommand());
						if(_action.getDBObject() != null){
							_action.launchForDataAndDDL();
						}else{
							_action.launchDlg();
						}
					}
					
				});
				_menu.add(menu3);
			}
		}
		// check for mnemonic duplicates
		MnemonicSolver ms = new MnemonicSolver(_menu);
		ms.solve();
		return _menu;
	}
	
	private DBObject getDBObject(Node node){
		DBObject dbObject = null;
		// Materialized view logs get a DBObject built from a navigator URL made of the connection,
		// schema and object type, with the short label added.
		if(node instanceof ObjectNode && ((ObjectNode)node).getObjectType().equals("MATERIALIZED VIEW LOG")){//$NON-NLS-1$
			ObjectNode objNode = (ObjectNode)node;
			URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav",objNode.getConnectionName(),null,objNode.getSchemaName(),objNode.getObjectType()),objNode.getShortLabel()); //$NON-NLS-1$
			dbObject = new DBObject(url);
		}else{
			// Other nodes are wrapped directly, and an invalid result becomes null.
			dbObject = new DBObject(node);
			if(!dbObject.isValid()){
				dbObject = null;
			}
		}
		return dbObject;
	}
	
	private ExtractListModel getlistModel(DBObject[] dbObjects){
		ExtractListModel model = null;
		boolean canShow = true;
		
		// An empty selection yields no model.
		if(dbObjects.length == 0){
			return null;
		}
		
		// Scans in selection order and stops at the first deciding object: null, an unsupported
		// DDL key or APEX hides the item. The first TimesTen or non-Oracle object ends the scan
		// and hides the item only if its node is a CloudObject, so later objects are not checked.
		for (DBObject dbObject : dbObjects) {
				if(dbObject==null){
				canShow = false;
				} else if(dbObject.isTimesTen() || !dbObject.isOracle()){
				if (dbObject.getNode() instanceof CloudObject) {
					canShow = false;
				}
				// the first non-Oracle object decides
				break;
				} else if(!DDLRegistry.isSupported(dbObject.getKey())){
				canShow = false;
				
			}else if(dbObject.getObjectType().equals("APEX")){ //$NON-NLS-1$
				canShow = false;
				
		}
				if (!canShow) {
					break;
				}
		}
			
		if(canShow){
			// Create the Model
			model = new ExtractListModel(dbObjects);

			// Final gate: an Oracle source needs a preselection, any other source needs
			// preselected extractable data. For example, a selection [null] fails the scan, so no
			// model is built and the method returns null.
			if (model.isSourceConnOracle() == true) {
				canShow = model.isPreSelected();
			} else {
				canShow = model.isPreSelectedDataExtractable();
			}
		}
		
		return canShow?model:null;
	}

}
