/*
 * Stand-in for the IDE host: the base of the IDE's actions (IdeAction extends it); toolbars and menus
 * make buttons and items for it.
 */
package oracle.ide.controls;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class ToggleAction extends AbstractAction {
    protected ToggleAction() {
    }

    protected ToggleAction(String name) {
        super(name);
    }

    protected ToggleAction(String name, Icon icon) {
        super(name, icon);
    }
}
