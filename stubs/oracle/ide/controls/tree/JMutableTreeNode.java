/*
 * Stand-in for the IDE host: a tree node whose children can be sorted by their text.
 */
package oracle.ide.controls.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class JMutableTreeNode extends DefaultMutableTreeNode {
    public JMutableTreeNode(Object userObject) {
        super(userObject);
    }

    /** Orders the children by their text, ignoring case. */
    public void sortChildren() {
        if (children == null) {
            return;
        }
        List<MutableTreeNode> list = new ArrayList<MutableTreeNode>();
        for (Object c : children) {
            list.add((MutableTreeNode) c);
        }
        Collections.sort(list, (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
        removeAllChildren();
        for (MutableTreeNode c : list) {
            add(c);
        }
    }
}
