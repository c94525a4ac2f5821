/*
 * Stand-in for the IDE host: finds the main menu bar's menus by name and makes menu items.
 */
package oracle.ide.controller;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Ide;

public final class MenuManager {
    private MenuManager() {
    }

    public static JMenu getJMenu(String name) {
        return Ide.getMenubar().getMenu(name);
    }

    public static JMenuItem createMenuItem(IdeAction action) {
        return Ide.getMenubar().createMenuItem(action);
    }

    public static JMenuItem createMenuItem(IdeAction action, float weight) {
        return Ide.getMenubar().createMenuItem(action, weight);
    }
}
