package oracle.dbtools.raptor.dbdiff.editor.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Puts a check box before each node of a tree. The checked paths are kept in a selection model of
 * their own: checking a node checks its whole subtree, and a node counts as checked when it or one
 * of its ancestors is in that model. A click on the box toggles it.
 */
public class CheckTreeManager extends MouseAdapter {
    private final JTree _tree;
    private final DefaultTreeSelectionModel _checked = new DefaultTreeSelectionModel();

    public CheckTreeManager(JTree tree) {
        _tree = tree;
        _checked.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        final TreeCellRenderer inner = tree.getCellRenderer();
        tree.setCellRenderer(new TreeCellRenderer() {
            private final JCheckBox _box = new JCheckBox();

            public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded,
                                                          boolean leaf, int row, boolean hasFocus) {
                Component c = inner.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, hasFocus);
                TreePath path = t.getPathForRow(row);
                _box.setSelected(path != null && isChecked(path));
                _box.setOpaque(false);
                JPanel p = new JPanel(new BorderLayout());
                p.setOpaque(false);
                p.add(_box, BorderLayout.WEST);
                p.add(c, BorderLayout.CENTER);
                return p;
            }
        });
        tree.addMouseListener(this);
    }

    public TreeSelectionModel getSelectionModel() {
        return _checked;
    }

    /** The path or one of its ancestors is checked. */
    private boolean isChecked(TreePath path) {
        for (TreePath p = path; p != null; p = p.getParentPath()) {
            if (_checked.isPathSelected(p)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
        Rectangle bounds = path == null ? null : _tree.getPathBounds(path);
        if (bounds == null || e.getX() > bounds.x + new JCheckBox().getPreferredSize().width) {
            return;
        }
        toggle(path);
        _tree.repaint();
    }

    private void toggle(TreePath path) {
        if (isChecked(path)) {
            // uncheck: drop the checked ancestor and check its other branches instead
            TreePath p = path;
            while (p != null && !_checked.isPathSelected(p)) {
                p = p.getParentPath();
            }
            _checked.removeSelectionPath(p);
            for (TreePath q = path; q != null && !q.equals(p); q = q.getParentPath()) {
                TreePath parent = q.getParentPath();
                TreeModel m = _tree.getModel();
                for (int i = 0; i < m.getChildCount(parent.getLastPathComponent()); i++) {
                    Object child = m.getChild(parent.getLastPathComponent(), i);
                    if (child != q.getLastPathComponent()) {
                        _checked.addSelectionPath(parent.pathByAddingChild(child));
                    }
                }
            }
        } else {
            // check: the path covers its subtree, so checked descendants are dropped
            for (TreePath sel : getCheckedRoots()) {
                if (path.isDescendant(sel)) {
                    _checked.removeSelectionPath(sel);
                }
            }
            _checked.addSelectionPath(path);
        }
    }

    private TreePath[] getCheckedRoots() {
        TreePath[] paths = _checked.getSelectionPaths();
        return paths == null ? new TreePath[0] : paths;
    }

    /** Every checked path of the tree: the checked ones and all paths below them. */
    public static ArrayList<TreePath> getAllCheckedPaths(CheckTreeManager manager, JTree tree) {
        ArrayList<TreePath> list = new ArrayList<TreePath>();
        Object root = tree.getModel().getRoot();
        if (root != null) {
            collect(manager, tree.getModel(), new TreePath(root), list);
        }
        return list;
    }

    private static void collect(CheckTreeManager manager, TreeModel model, TreePath path, ArrayList<TreePath> list) {
        if (manager.isChecked(path)) {
            list.add(path);
        }
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            collect(manager, model, path.pathByAddingChild(model.getChild(node, i)), list);
        }
    }
}
