/*
 * Shows the results of a schema comparison as a checkable Swing tree: a root for the source
 * connection, one folder per run of same-typed objects, and one leaf per compared object. getTree
 * builds the tree on its first call, fills it, wraps it in a CheckTreeManager with the root path
 * checked, and expands every row. refreshModel later rebuilds the children under the same root
 * with other filter flags. The tree, model and root exist only after getTree, so the listener
 * methods, getSelectedDifference and refreshModel must be called after it. NodeRenderer chooses
 * the label and the change-status icon for each node.
 */
package oracle.dbtools.raptor.dbdiff.editor.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.dbtools.raptor.dbdiff.models.DbDiffObject;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.db.util.IconWithSmallOverlay;
import oracle.javatools.icons.OracleIcons;

public class DbDiffCheckTree {

	private static final long serialVersionUID = 1L;
	private CustomJTree _tree;
	private DefaultTreeModel _model;
	private DefaultMutableTreeNode _root;
	private LinkedList<DbDiffObject> _diffObjects;
	private boolean _isShowEquals;
	private String _connDisplayName;
	/**
	 * Created in getTree and null until then.
	 */
	CheckTreeManager _checkTreeManager;
	
	public DbDiffCheckTree(LinkedList<DbDiffObject> diffObjects) {
		this._diffObjects = diffObjects;
		// Stays empty when the list is empty or its first entry is null; the renderer shows this
		// value as the root label.
		_connDisplayName = "";
		if (diffObjects.isEmpty()) return;
		if (_diffObjects.getFirst() != null) {
			// Only the first object's source connection is read, and its display name labels the
			// root for the whole tree.
			_connDisplayName = Connections.getDisplayName(Connections.getInstance().getConnectionName(_diffObjects.getFirst().getExtractObject().getListModel().getSourceConn()));
		}

	}
		
	public boolean isShowEquals() {
		return _isShowEquals;
	}

	public CheckTreeManager getCheckTreeManager() {
		return _checkTreeManager;
	}

	public void isShowEquals(boolean isShowEquals) {
		this._isShowEquals = isShowEquals;
	}

	public DefaultTreeModel getModel() {
		return _model;
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		_tree.addTreeSelectionListener(listener);
	}

	public void removeTreeListener(TreeSelectionListener listener) {
		_tree.removeTreeSelectionListener(listener);        
	}

	/**
	 * Returns null when nothing is selected, or when the selection is the root or a type folder,
	 * because their user objects are strings.
	 */
	public DbDiffObject getSelectedDifference() {
		DbDiffObject dbDiffObject = null; 
		TreePath selectionPath = _tree.getSelectionPath();
		if (selectionPath != null) {
			Object obj = ((DefaultMutableTreeNode)selectionPath.getLastPathComponent()).getUserObject();
			if (obj instanceof DbDiffObject) {
				dbDiffObject = (DbDiffObject)obj;
			}
		}
		return dbDiffObject;
	}

	public void refreshModel(boolean includeAll, boolean includeEquals) {
		// Keeps the root node itself so the tree and model need not be rebuilt; every type folder
		// and leaf is dropped and recreated from the full list.
		_root.removeAllChildren();
		addDiffObjectsToTree(includeAll, includeEquals);
		// getRowCount grows as each row expands, so the loop also reaches rows revealed by earlier
		// expansions and ends with every folder open.
		for (int i=0; i < _tree.getRowCount(); i++) {
			_tree.expandRow(i);	
		}	
		getTree().validate();
	}

	public JTree getTree() {
		if (_tree != null) return _tree;

		// The root's user object is the marker string CONNECTION, which NodeRenderer replaces with
		// the connection display name.
		_root = new DefaultMutableTreeNode("CONNECTION");
		_model = new DefaultTreeModel(_root);
		_tree = new CustomJTree(_model);
		// Set a fancy cell renderer that displays type icons for each object type.
		_tree.setCellRenderer(new NodeRenderer());       
		
		// The initial filter shows changed objects plus objects missing from the destination,
		// through the second branch of addDiffObjectsToTree.
		addDiffObjectsToTree(false, true);

		_checkTreeManager = new CheckTreeManager(_tree);
		TreePath root = new TreePath(_tree.getModel().getRoot());
		// Marks the root path as checked in the CheckTreeManager's selection model.
		_checkTreeManager.getSelectionModel().addSelectionPaths(new TreePath[] {root});

		for (int i=0; i < _tree.getRowCount(); i++) {
			_tree.expandRow(i);	
		}	
		
		return _tree;
	}

	private void addDiffObjectsToTree(boolean includeAll, boolean includeEquals) {
		if (_diffObjects == null) return;
		// A new folder starts whenever an object's type differs from the previous object's, so
		// only consecutive objects of one type share a folder; a list ordered TABLE, VIEW, TABLE
		// yields two TABLE folders.
		String curType = "";  // no type seen yet
		DefaultMutableTreeNode curNode = null;
		for (DbDiffObject dobj: _diffObjects) {
			if (!dobj.getObjectType().equals(curType)) {
				curType = dobj.getObjectType();

				curNode = new DefaultMutableTreeNode(curType);
				// The folder is added before filtering, so a type whose objects are all filtered
				// out still appears as an empty folder.
				_root.add(curNode);
			}
			// With includeAll, every object is kept when includeEquals is set; otherwise only
			// objects present in the destination are kept.
			if (includeAll) {
				if (includeEquals || dobj.getExtractObject().isExistsDest())
					curNode.add(new DefaultMutableTreeNode(dobj));
			} else if (includeEquals) {
				// Changed objects and objects missing from the destination are kept; source-only
				// objects pass here because loadXML leaves isChanged false for them.
				if (dobj.isChanged() || !dobj.getExtractObject().isExistsDest())
					curNode.add(new DefaultMutableTreeNode(dobj));
			} else if (dobj.isChanged()) {
				// With neither flag, only changed objects are kept, and that includes objects that
				// could not be compared, since those are marked changed.
				curNode.add(new DefaultMutableTreeNode(dobj));
			}
		}
		
		// Notify the model that the structure of tree has changed
		getModel().nodeStructureChanged(_root);	
	}

	class NodeRenderer extends DefaultTreeCellRenderer { 

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {       

			// Each cell is the default label wrapped in a panel with a 6-pixel left inset, and the
			// panel, not the label, is returned.
			JPanel p = new JPanel(new BorderLayout());
			p.setOpaque(true);
			p.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));		

			JLabel comp = (JLabel)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			p.add("Center", comp);
			Object obj = ((DefaultMutableTreeNode) value).getUserObject();

			if (obj instanceof String) {
				// A string node counts as the root only when its text is exactly CONNECTION; any
				// other string is an object type shown as a folder.
				if (((String) ((DefaultMutableTreeNode) value).getUserObject()).equals("CONNECTION")) {
					comp.setText(_connDisplayName);
					comp.setIcon(DDLTypes.getFolderIcon((String) obj));
				} else {
					comp.setText(DDLTypes.getFolderName((String) obj));
					comp.setIcon(DDLTypes.getFolderIcon((String) obj));
				}
			}
			else if (obj instanceof DbDiffObject) {
				DbDiffObject dbDiffObject = (DbDiffObject) obj;

				comp.setText(dbDiffObject.getObjectName());								

				Icon nodeIcon = DBURLFormatHelper.getIcon(dbDiffObject.getDbObject().getURL());

			    ExtractObject extractObject = dbDiffObject.getExtractObject();
			    // Overlays are checked in order and the first match wins: not comparable gets
			    // exception, source only gets add, destination only gets delete, changed gets
			    // warning. An object present on both sides and unchanged keeps the plain type
			    // icon.
			    if (!dbDiffObject.isAvailable()) {
			    	comp.setIcon(new IconWithSmallOverlay(nodeIcon, OracleIcons.getIcon("exception.png")));
			    	
			    } else if (extractObject.isExistsSource() && !extractObject.isExistsDest()) {
			    	comp.setIcon(new IconWithSmallOverlay(nodeIcon,  OracleIcons.getIcon("add.png")));
			    	
			    } else if (extractObject.isExistsDest() && !extractObject.isExistsSource()) {
			    	comp.setIcon(new IconWithSmallOverlay(nodeIcon,  OracleIcons.getIcon("delete.png")));
			    	
			    } else if (dbDiffObject.isChanged()) {
			    	comp.setIcon(new IconWithSmallOverlay(nodeIcon, OracleIcons.getIcon("warning.png")));
			    	
			    } else {
			    	comp.setIcon(nodeIcon);
			    }
			} else {
				// Not expected, but just in case
				comp.setText(value == null ? "" : value.toString());
				comp.setForeground(Color.RED);
				String message = "Internal: Unexpected node type: " + value;
				Logger.getLogger(getClass().getName()).log(Level.WARNING, message);
			}
			return p;
		}
	}
}
