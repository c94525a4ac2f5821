/*
 * Stand-in for the IDE host: the menu item the host makes for an action (an IdeAction in its menus).
 */
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class MenuItem extends JMenuItem {
    public MenuItem(Action action) {
        super(action);
    }
}
