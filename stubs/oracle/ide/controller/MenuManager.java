/*
 * Stand-in for the IDE host: the base of the menu bar and the context menus (they make menu items
 * for actions and add them); getJMenu finds a menu of the main menu bar by name.
 */
package oracle.ide.controller;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Ide;
import oracle.ide.controls.ToggleAction;

public abstract class MenuManager {
    public static JMenu getJMenu(String name) {
        return Ide.getMenubar().getMenu(name);
    }

    public abstract JMenuItem createMenuItem(ToggleAction action);

    public abstract JMenuItem createMenuItem(ToggleAction action, float weight);

    public abstract void add(JMenuItem item);
}
