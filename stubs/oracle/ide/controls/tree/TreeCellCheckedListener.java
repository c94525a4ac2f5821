/*
 * Stand-in for the IDE host: a listener to the check boxes of a check box tree.
 */
package oracle.ide.controls.tree;

import java.util.EventListener;

public interface TreeCellCheckedListener extends EventListener {
    void cellChecked(TreeCellCheckedEvent event);

    void cellUnchecked(TreeCellCheckedEvent event);
}
