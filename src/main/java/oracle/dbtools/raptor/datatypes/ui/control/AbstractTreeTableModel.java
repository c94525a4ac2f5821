package oracle.dbtools.raptor.datatypes.ui.control;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Base of the tree table models: the host's base model (root, listeners, changed events) as this
 * package's TreeTableModel, with the inserted, removed and structure events as well. The tree column
 * (class TreeTableModel of this package) is editable so that clicks reach the tree.
 */
public abstract class AbstractTreeTableModel extends oracle.ide.controls.AbstractTreeTableModel
    implements TreeTableModel {

    public AbstractTreeTableModel(Object root) {
        super(root);
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == TreeTableModel.class;
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
            l.treeNodesInserted(e);
        }
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
            l.treeNodesRemoved(e);
        }
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
            l.treeStructureChanged(e);
        }
    }
}
