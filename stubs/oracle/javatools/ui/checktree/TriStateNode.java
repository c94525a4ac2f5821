// Stand-in for the IDE host: oracle.javatools.ui.checktree.TriStateNode, a tree node with a
// check state; checking a node checks its subtree, and a parent is partly checked when only
// some of its children are.
package oracle.javatools.ui.checktree;

import java.util.Enumeration;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import oracle.javatools.ui.TriStateCheckBox.State;

public class TriStateNode extends DefaultMutableTreeNode {
    private State _state = State.FALSE;

    public TriStateNode(Object userObject) {
        super(userObject);
    }

    public State getState() {
        return _state;
    }

    /** Sets this node and its subtree, then brings the ancestors' states up to date. */
    public void setState(State state) {
        setDown(state);
        TreeNode p = getParent();
        while (p instanceof TriStateNode) {
            ((TriStateNode) p).recompute();
            p = p.getParent();
        }
    }

    private void setDown(State state) {
        _state = state;
        for (Enumeration<TreeNode> e = children(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TriStateNode) {
                ((TriStateNode) n).setDown(state);
            }
        }
    }

    private void recompute() {
        boolean any = false;
        boolean all = true;
        for (Enumeration<TreeNode> e = children(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            State s = n instanceof TriStateNode ? ((TriStateNode) n).getState() : State.FALSE;
            any |= s != State.FALSE;
            all &= s == State.TRUE;
        }
        _state = all ? State.TRUE : any ? State.PARTIAL : State.FALSE;
    }
}
