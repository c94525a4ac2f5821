/*
 * A grid context-menu item that offers an export of the grid's data. canShow requires a result-set
 * table and no export already running. createAndShowMenu works out what to export from the menu
 * context: a database node, an editable table whose view belongs to a database node, or a plain
 * result-set table with a live connection. It puts the resulting extract model on the shared
 * export action and adds a menu item. Clicking that item launches the export, so handleEvent does
 * nothing.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JMenuItem;

import oracle.dbtools.raptor.controls.grid.EditableResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.dialogs.actions.TableExportAction;
import oracle.dbtools.raptor.export.Messages;
import oracle.dbtools.raptor.export.pdf.PDFReportUtils;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.format.PDFFormatOptions;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;
import oracle.javatools.db.DBException;

public class ExportGrid extends GridContextMenuItem {

	/**
	 * One export action serves every item this singleton builds. Its list model is replaced each
	 * time the menu is built, so a click acts on the model from the latest menu.
	 */
	private TableExportAction _action = new TableExportAction();
	
	private static ExportGrid _instance = null;

	private ExportGrid() {
	}

	public static ExportGrid getInstance() {
		if (_instance == null)
			_instance = new ExportGrid();

		return _instance;
	}

	@Override
	protected boolean canShow(ContextMenu menu) {
		if(_table != null && _table instanceof ResultSetTable) {
       
			if (!TableExportAction.isExportInProgress())
				return true;
		} 
		return false;
	}

	@Override
	protected void createAndShowMenu(ContextMenu menu) {
		Node node = null;
		boolean isNodeDataExtractable = true;
		ExtractListModel extractModel = null;
		// A viewer node is replaced by its base node, so the DatabaseNode check sees the
		// underlying object.
		node = menu.getContext().getNode();
		if(node instanceof IViewerNode)
			node = ((IViewerNode)node).getBaseNode();
		if (node instanceof DatabaseNode) {
            extractModel = new ExtractListModel(new DBObject(node));
			isNodeDataExtractable = extractModel.isPreSelectedDataExtractable();
			
		} else if (menu.getContext().getEvent() != null && menu.getContext().getEvent().getSource() instanceof EditableResultSetTable ) {
			EditableResultSetTable table = (EditableResultSetTable) menu.getContext().getEvent().getSource();     
			// With no table or view, the method returns and no item is added.
			if(table == null || table.getView() == null ) return;
			node = table.getView().getContext().getNode();
			if(node instanceof IViewerNode)
				node = ((IViewerNode)node).getBaseNode();
	       if(node instanceof DatabaseNode) {
	            extractModel = new ExtractListModel(new DBObject(node));
	    		isNodeDataExtractable = extractModel.isPreSelectedDataExtractable();
	    		
	       }
	       // The model is tied to this table through its first data object.
	       if (extractModel != null)
	    		extractModel.getFirstDataObject().setTable(table);
	        
		} else if (menu.getContext().getEvent() != null && menu.getContext().getEvent().getSource() instanceof ResultSetTable ) {
			Connection conn = null;
			ResultSetTable table = (ResultSetTable) menu.getContext().getEvent().getSource();
        	String cName = table.getGridModel().getConnectionName();
        	// A failed lookup is ignored: conn stays null, and the flag below then keeps the item
        	// out of the menu.
        	try {
				conn = Connections.getInstance().getConnection(cName, false);
			} catch (DBException e) {}
	        if (conn == null) {
				isNodeDataExtractable = false;
			} else {
				extractModel = new ExtractListModel(table, cName);
				// PDF report options taken from the table travel with the model under the key
				// "REPORT_OPTIONS" when there are any.
				PDFFormatOptions options = PDFReportUtils.getPDFOptions(table);
				if(options!=null){
					extractModel.setProperty("REPORT_OPTIONS", options);
				}
				
			}
		} else {
			isNodeDataExtractable = false;
		}
		
		// The flag starts true, so an editable table whose view node is not a DatabaseNode still
		// gets an item with a null model. Clicking it then does nothing, because the listener
		// checks for a null model.
		if(isNodeDataExtractable) {			
		    _action.setListModel(extractModel);
			menu.add(getMenuItem(isNodeDataExtractable));
		}
	}

	@Override
	public boolean handleEvent(IdeAction action, Context context) {
		return false;
	}

	@Override
	public boolean update(IdeAction action, Context context) {
		if( _table != null && _table instanceof ResultSetTable )
        {
            // The action is enabled only when the table's connection name resolves to an open
            // connection.
            String cName = ((ResultSetTable)_table).getGridModel().getConnectionName();
            Connection conn = null;
            try {
                conn = Connections.getInstance().getConnection(cName, false);
            } catch (DBException e) {
            }
            if(conn==null)
            {
                action.setEnabled(false);
            }
            else
                action.setEnabled(true);
            return true;
        }
		return true;
	}

	public JMenuItem getMenuItem( boolean isDataExtractable ) {
		String st = Messages.getString("ExportContextMenuListener.1");
		JMenuItem itemM = new JMenuItem(st);
		itemM.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
                // No action command is set on the item, so the event carries the item's label text
                // as the argument.
                _action.setArgs(e.getActionCommand());
			    if (_action.getListModel() != null) {			        
			        // Query-type models start the grid export. Other models start a data export
			        // only if their preselected data can be extracted, and otherwise nothing
			        // happens.
			        if (_action.getListModel().isTypeQuery()) {
			            _action.launchForGrid();
			        } else if (_action.getListModel().isPreSelectedDataExtractable()) {
		                _action.launchForData();
			        }			    
                }
			}
		});

		return itemM;
	}
}
