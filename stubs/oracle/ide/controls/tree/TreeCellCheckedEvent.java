/*
 * Stand-in for the IDE host: the check or uncheck of a check box tree cell.
 */
package oracle.ide.controls.tree;

import java.util.EventObject;

import javax.swing.tree.TreePath;

public class TreeCellCheckedEvent extends EventObject {
    private final TreePath path;

    public TreeCellCheckedEvent(Object source, TreePath path) {
        super(source);
        this.path = path;
    }

    public TreePath getPath() {
        return path;
    }
}
