/*
 * Editor drag-and-drop plugin that adds navigator lists, tree nodes, file lists and database
 * elements to the parent's accepted flavors and routes each drop by flavor. File-list drops open
 * every file in the IDE. Navigator drops are flattened by fetchNodes into Displayables, turned
 * into text by a RaptorCodeEditorDnDHandler chosen from the first element's connection type and
 * object type, and inserted at the drop position. Drops yielding no nodes go to the superclass.
 * setWorksheetConnection supplies the connection name that is handed to the provider and used for
 * elements that are not database elements.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.proformatter.SQLFormatCommand;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseElement;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.cmd.OpenCommand;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.ide.util.dnd.TransferablesList;
import oracle.javatools.editor.plugins.DragDropPlugin;

public class RaptorDnDPlugin extends DragDropPlugin {
        /**
         * Set the connection to use when inserting the name of a
         * 'non-database element'
         * e.g. A File - when not editing a worksheet for the connection
         */

	public void setWorksheetConnection(String aConnectionName) {
		this._worksheetConnectionName = aConnectionName;
	}

	/*
	 * Inherited stuff Supported Flavors are Here
	 * 
	 */
	@Override
	protected DataFlavor[] getSupportedFlavors() {
		// Built once and cached: parent flavors first, then this class's four, with duplicates
		// kept as they are.
		if (_completeFlavors == null) {
			DataFlavor[] parentFlavors = super.getSupportedFlavors();
			ArrayList<DataFlavor> list = new ArrayList<DataFlavor>();
			for(DataFlavor d:parentFlavors) {
				list.add(d);
			}
			int flavorslength = _supportedFlavors.length;
			for(int i =0;i<flavorslength;i++) {
				list.add(_supportedFlavors[i]);
			}
			
			_completeFlavors = new DataFlavor[list.size()];
			int i =0;
			for(DataFlavor d:list) {
				_completeFlavors[i++] = d;
			}
		}
		return _completeFlavors;
	}

	protected void handleDragEvent(DropTargetDragEvent dtde) {
		Point pt = dtde.getLocation();
		// The drop location is painted for every drag event, before deciding whether to accept.
		paintDropLocation(pt);
		int action = dtde.getDropAction();
		// Accepts only when the editor is editable and both action and flavor are supported.
		if (editor.isEditable() && isDropActionSupported(action) && isDataFlavorSupported(dtde)) {
			dtde.acceptDrag(action);
		} else {
			dtde.rejectDrag();
		}
	}

	/**
	 * Recurses into list flavors so nested lists flatten in order; a tree node adds its user
	 * object cast to Displayable, a database element transferable adds the element, and other
	 * transferables are skipped.
	 */
	@SuppressWarnings("unchecked")
	private void fetchNodes(Transferable tr, List<Displayable> lst)
			throws IOException, UnsupportedFlavorException {
		if (tr.isDataFlavorSupported(TransferablesList.TRANSFERABLE_LIST_FLAVOR)) {
			TransferablesList lsttr = (TransferablesList) tr
					.getTransferData(TransferablesList.TRANSFERABLE_LIST_FLAVOR);
			if (lsttr != null) {
				for (Iterator i = lsttr.iterator(); i.hasNext();) {
					Transferable itr = (Transferable) i.next();
					fetchNodes(itr, lst);
				}
			}
		} else if (tr.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_FLAVOR)) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tr
					.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);
			lst.add((Displayable) treeNode.getUserObject());
		} else if (tr.isDataFlavorSupported(DatabaseElementTransferable.FLAVOR)) {
			lst.add(((DatabaseElement) tr.getTransferData(DatabaseElementTransferable.FLAVOR)));
		}
	}

	@Override
	protected void handleDropEvent(DropTargetDropEvent dtde) {
		Transferable tr = dtde.getTransferable();
		if (!isDropActionSupported(dtde.getDropAction())) {
			dtde.rejectDrop();
			return;
		}
		
		// The target comes from the event's own drop target and replaces _target on each drop;
		// when it is null, doc stays null and nothing is inserted.
		_target = (JTextComponent)dtde.getDropTargetContext().getDropTarget().getComponent();
		Document doc = null;
		int dropPosition = 0;
		
		if (_target != null) {
			doc = _target.getDocument();
			Point pt = dtde.getLocation();
			dropPosition = _target.viewToModel(pt);
			_target.setAutoscrolls(true);			
		}

		try {
			// A file list takes precedence over navigator flavors.
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				handleNativeFilesDrop(dtde);
			} else {
				List<Displayable> lst = new ArrayList<Displayable>();
				this.fetchNodes(tr, lst);
				if (lst.size() > 0) {
					String rplacement =  handleNodeDrop(dtde, lst);
	                if (doc != null && rplacement != null) {
	                    doc.insertString( dropPosition, rplacement, null );
	                    // The caret moves past the inserted text, e.g. a drop at offset 10 of 6
	                    // characters leaves it at 16.
	                    _target.setCaretPosition( dropPosition + rplacement.length() );
	                }	
				} else {
					super.handleDropEvent(dtde);
				}
			}
		} catch (Exception e) {
			// Any exception is logged with its first stack frame; the drop is not rejected here.
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void handleNativeFilesDrop(DropTargetDropEvent dtde) throws Exception {
		// The drop must be accepted before its transfer data can be read.
		dtde.acceptDrop(dtde.getDropAction());
		List<File> files = (List<File>)dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
		if (files != null)
			for (File f : files) 
				openWorksheet(f);
	}

	/**
	 * Opens the given file in the IDE.
	 */
	private void openWorksheet(File f)  throws Exception{
		// Finds or creates the IDE node for the file's URL and opens that URL in a context built
		// around it.
		URL fileURL = URLFactory.newFileURL(f);
		Node fileNode = NodeFactory.findOrCreate(fileURL);
		OpenCommand openCommand = new OpenCommand();
		openCommand.setContext(Context.newIdeContext(fileNode));
		openCommand.openURL(fileURL);
	}

	private String handleNodeDrop(DropTargetDropEvent dtde, List <Displayable> lst) {
		String target = null;
        
        RaptorCodeEditorDnDHandler registeredProvider =null;
        String aTreeObjectType = null;
        String aConnectionType = null;
        String connectionName = null;
		
		// The first element alone chooses type and connection: folders are excluded from database
		// elements, child elements fall back to a connection name parsed from their URL, and
		// anything else counts as DEFAULT on Oracle with the worksheet connection.
		if (lst != null && lst.size() > 0) {
			Displayable object = lst.get(0);
			boolean locked = false;
			if (object instanceof DatabaseElement && !(object instanceof ObjectFolder)) {
				DatabaseElement de = (DatabaseElement) object;
				aTreeObjectType = (String)de.getProperty("TYPE");
				aConnectionType = (String)de.getProperty("ConnectionType");
				connectionName = (String)de.getProperty("ConnectionName");
			} else if (object instanceof ChildObjectElement) {
				ChildObjectElement coe = (ChildObjectElement) object;
				aTreeObjectType = (String) coe.getProperty("TYPE");
				aConnectionType = (String) coe.getProperty("ConnectionType");
				connectionName =  (String)coe.getProperty("ConnectionName");
				if (connectionName == null) {
					connectionName = DBURLFormatHelper.getConnectionName(coe.getURL());
				}
			} else {
				aTreeObjectType = "DEFAULT";
				aConnectionType = "Oracle";
				connectionName = _worksheetConnectionName;
			}
			registeredProvider = RaptorCodeEditorDnDProviderRegistry.getDnDProvider(aConnectionType, aTreeObjectType);
	        if(registeredProvider != null) {
	            registeredProvider.setWorksheetConnectionName(this._worksheetConnectionName);
	            try {
	            	// A failed lock returns an empty string, inserted as nothing; the unlock runs
	            	// only after a successful lock, and a provider exception leaves target null.
	            	locked = Connections.getInstance().lock(connectionName, true);
	            	if (locked){
	            		target = registeredProvider.handleDrop(lst);
	            	}else {
	            		return "";
	            	}
	            } catch (Exception e) {
	                Logger.getLogger(this.getClass().getName()).log(
	                        Level.WARNING, e.getStackTrace()[0].toString(), e);
	            } finally {
	            	if (locked){
	            		Connections.getInstance().unlock(connectionName);
	            	}
	            }
	        }
		}
		// Pretty Format it.
        SQLFormatCommand cmd = new SQLFormatCommand();
        // Provider output is formatted, except null results and output from
        // DefaultRaptorCodeEditorDnDHandler, which are returned unchanged.
        return target == null || registeredProvider instanceof DefaultRaptorCodeEditorDnDHandler ? target : cmd.formatScript(target);			
	}

	/**
	 * Cache for getSupportedFlavors; null until its first call.
	 */
	private DataFlavor[] _completeFlavors = null;
	private DataFlavor[] _supportedFlavors = new DataFlavor[] {
			TransferablesList.TRANSFERABLE_LIST_FLAVOR,
			TransferableTreeNode.TREE_NODE_FLAVOR,
			DataFlavor.javaFileListFlavor,
			DatabaseElementTransferable.FLAVOR};
	
	private JTextComponent _target;
	/**
	 * Null until setWorksheetConnection is called.
	 */
	private String _worksheetConnectionName = null;

}
