/*
 * Stand-in for the IDE host: a tree whose nodes (holding JTreeCellData) show check boxes. A click on a
 * check box sets the node and its subtree, updates the ancestors (all, none or mixed) and tells the
 * TreeCellCheckedListeners.
 */
package oracle.ide.controls.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.util.TriStateBoolean;

public class CustomJTree extends JTree {
    private final EventListenerList checkListeners = new EventListenerList();

    public CustomJTree(TreeModel model) {
        super(model);
        setCellRenderer(new CheckRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                Rectangle r = path == null ? null : getPathBounds(path);
                if (r != null && e.getX() < r.x + new JCheckBox().getPreferredSize().width) {
                    toggle(path);
                }
            }
        });
    }

    public void addTreeCellCheckedListener(TreeCellCheckedListener l) {
        checkListeners.add(TreeCellCheckedListener.class, l);
    }

    public void removeTreeCellCheckedListener(TreeCellCheckedListener l) {
        checkListeners.remove(TreeCellCheckedListener.class, l);
    }

    private static JTreeCellData data(Object node) {
        if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() instanceof JTreeCellData) {
            return (JTreeCellData) ((DefaultMutableTreeNode) node).getUserObject();
        }
        return null;
    }

    private void toggle(TreePath path) {
        Object node = path.getLastPathComponent();
        JTreeCellData d = data(node);
        if (d == null || !d.hasCheckBox() || !d.isEnabled()) {
            return;
        }
        boolean checked = d.getCheckBoxState() != TriStateBoolean.TRUE;
        TriStateBoolean state = checked ? TriStateBoolean.TRUE : TriStateBoolean.FALSE;
        Enumeration<?> e = ((DefaultMutableTreeNode) node).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            JTreeCellData c = data(e.nextElement());
            if (c != null && c.hasCheckBox() && c.isEnabled()) {
                c.setCheckBoxState(state);
            }
        }
        for (TreePath p = path.getParentPath(); p != null; p = p.getParentPath()) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) p.getLastPathComponent();
            JTreeCellData pd = data(parent);
            if (pd == null || !pd.hasCheckBox()) {
                continue;
            }
            int on = 0, off = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                JTreeCellData c = data(parent.getChildAt(i));
                if (c != null && c.hasCheckBox()) {
                    if (c.getCheckBoxState() == TriStateBoolean.TRUE) {
                        on++;
                    } else if (c.getCheckBoxState() == TriStateBoolean.FALSE) {
                        off++;
                    } else {
                        on++;
                        off++;
                    }
                }
            }
            pd.setCheckBoxState(off == 0 ? TriStateBoolean.TRUE : on == 0 ? TriStateBoolean.FALSE : TriStateBoolean.TRI_STATE);
        }
        repaint();
        TreeCellCheckedEvent event = new TreeCellCheckedEvent(this, path);
        for (TreeCellCheckedListener l : checkListeners.getListeners(TreeCellCheckedListener.class)) {
            if (checked) {
                l.cellChecked(event);
            } else {
                l.cellUnchecked(event);
            }
        }
    }

    /** A check box beside the node's label; the check box shows mixed state as selected and disabled-looking. */
    private static class CheckRenderer implements TreeCellRenderer {
        private final DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();
        private final JCheckBox box = new JCheckBox();
        private final JPanel panel = new JPanel(new BorderLayout());

        CheckRenderer() {
            panel.setOpaque(false);
            box.setOpaque(false);
            panel.add(box, BorderLayout.WEST);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            JLabel l = (JLabel) label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            JTreeCellData d = data(value);
            panel.removeAll();
            if (d != null && d.hasCheckBox()) {
                TriStateBoolean s = d.getCheckBoxState();
                box.setSelected(s != TriStateBoolean.FALSE && s != null);
                box.setEnabled(d.isEnabled() && s != TriStateBoolean.TRI_STATE);
                panel.add(box, BorderLayout.WEST);
            }
            if (d != null) {
                l.setEnabled(d.isTextEnabled());
            }
            panel.add(l, BorderLayout.CENTER);
            return panel;
        }
    }
}
