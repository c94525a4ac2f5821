/*
 * Stand-in for the IDE host: a toolbar button for an action, showing its icon (its name when it has none).
 */
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JButton;

public class ToolButton extends JButton {
    public ToolButton(Action action) {
        super(action);
        setFocusable(false);
        if (action.getValue(Action.SMALL_ICON) != null) {
            setHideActionText(true);
            Object name = action.getValue(Action.NAME);
            if (getToolTipText() == null && name != null) {
                setToolTipText(name.toString());
            }
        }
    }
}
