/*
 * Presents a tree of coding-style categories and items as a two-column tree table: column 0 is the
 * tree column showing names and column 1 shows each item's value. setValueAt writes an edit into
 * the item and, when it counts as a change, notifies the registered ChangeListeners. A boolean
 * category that rewrites its children calls itemsChanged, which notifies listeners, fires a
 * nodes-changed event along the root-to-category path and then puts back the tree selection.
 * setTree must be called before itemsChanged runs, because it reads the tree's selection.
 */
package oracle.dbtools.proformatter.treePreferences.treetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.TreeTableModel;

/**
 * TreeTableModel for the Coding Preferences Panel.
 * 
 * 
 */
public class CodingStyleTreeTableModel extends AbstractTreeTableModel {
    protected List<ChangeListener> m_changeList;
    private JTree tree;

    public CodingStyleTreeTableModel(CodingStyleTreeCategory root) {
        super(root);
        setRoot(root);
    }

    public void setRoot(CodingStyleTreeCategory root) {
        this.root = root;
    }

    public void setTree(JTree tree) {
        this.tree = tree;
    }

    public Object getValueAt(Object node, int column) {
        return node instanceof CodingStyleTreeItem ? ((CodingStyleTreeItem)node).getValue(column) : null;
    }

    public String getColumnName(int column) {
        return "";
    }

    public int getColumnCount() {
        return 2;
    }

    public int getChildCount(Object parent) {
        return parent instanceof CodingStyleTreeCategory ? ((CodingStyleTreeCategory)parent).getChildCount() : 0;
    }

    public Object getChild(Object parent, int index) {
        return parent instanceof CodingStyleTreeCategory ? ((CodingStyleTreeCategory)parent).getChild(index) : null;
    }

    public Class<?> getColumnClass(int column) {
        return column == 0 ? TreeTableModel.class : String.class;
    }

    public boolean isCellEditable(Object node, int column) {
        // Column 0 and non-item nodes always report editable; only column 1 of an item defers to
        // isValueEditable.
        return column == 1 && node instanceof CodingStyleTreeItem ? ((CodingStyleTreeItem)node).isValueEditable() : true;
    }

    public void setValueAt(Object value, Object node, int column) {
        if (node instanceof CodingStyleTreeItem) {
            CodingStyleTreeItem item = ((CodingStyleTreeItem)node);
            // Captured before setValue so the previous value can be compared with the incoming
            // object as passed in, not with what the item stores afterwards.
            Object oldValue = item.getValue();
            item.setValue(value);
            if (!oldValue.equals(value))
                fireChangeEvent(node);
        }
    }

    public void itemsChanged(final CodingStyleTreeCategory category, int[] indexes) {

        fireChangeEvent(this); // Maybe this is not needed?

        // Notify the listeners
        Object[] objects = new Object[indexes.length];
        for (int i = 0; i < indexes.length; i++)
            objects[i] = category.getChild(indexes[i]);
        // For a category two levels down this gives [root, parent category, category].
        Object[] path = getPath(category);
        // Read before the event fires so the same selection can be reapplied afterwards.
        final TreePath[] selection = tree.getSelectionPaths();
        fireTreeNodesChanged(this, path, indexes, objects);

        if (selection != null) {
            // Restore the selection once the change has been processed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tree.setSelectionPaths(selection);
                }
            });
        }
    }

    /**
     * Add a change listener.
     * 
     * @param listener
     */
    public synchronized void addChangeListener(ChangeListener listener) {
        // Created on the first registration; fireChangeEvent does nothing while the list is still
        // null.
        if (m_changeList == null) {
            m_changeList = new ArrayList<ChangeListener>();
        }
        m_changeList.add(listener);
    }


    /**
     * Remove a change listener.
     * 
     * @param listener
     */
    public synchronized void removeListenerList(ChangeListener listener) {
        if (m_changeList != null)
            m_changeList.remove(listener);
    }

    protected void fireChangeEvent(Object source) {
        if (m_changeList != null) {
            for (ChangeListener listener : m_changeList) {
                listener.stateChanged(new ChangeEvent(source));
            }
        }
    }

    private Object[] getPath(CodingStyleTreeItem item) {
        List list = new ArrayList();
        list.add(item);
        // Follows parent links upward to the root, then the list is reversed so the path runs root
        // first, as TreePath-style arrays expect.
        for (CodingStyleTreeItem parent = item.getParent(); parent != null; parent = parent.getParent()) {
            list.add(parent);
        }
        Collections.reverse(list);
        return list.toArray();
    }
}
