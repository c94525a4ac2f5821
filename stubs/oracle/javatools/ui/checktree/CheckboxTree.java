// Stand-in for the IDE host: oracle.javatools.ui.checktree.CheckboxTree, a tree that shows a
// check box on each TriStateNode; clicking the box (or pressing space) toggles the node.
package oracle.javatools.ui.checktree;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import oracle.javatools.ui.TriStateCheckBox;
import oracle.javatools.ui.TriStateCheckBox.State;

public class CheckboxTree extends JTree {
    public CheckboxTree() {
        super(new DefaultMutableTreeNode());
        setRootVisible(true);
        final TriStateCheckBox box = new TriStateCheckBox();
        box.setOpaque(false);
        setCellRenderer(new TreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                          boolean leaf, int row, boolean hasFocus) {
                box.setText(String.valueOf(((DefaultMutableTreeNode) value).getUserObject()));
                box.setState(value instanceof TriStateNode ? ((TriStateNode) value).getState() : State.FALSE);
                return box;
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TreePath p = getPathForLocation(e.getX(), e.getY());
                if (p != null) {
                    toggle(p);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE && getSelectionPath() != null) {
                    toggle(getSelectionPath());
                }
            }
        });
    }

    private void toggle(TreePath p) {
        Object o = p.getLastPathComponent();
        if (o instanceof TriStateNode) {
            TriStateNode n = (TriStateNode) o;
            n.setState(n.getState() == State.TRUE ? State.FALSE : State.TRUE);
            repaint();
        }
    }
}
