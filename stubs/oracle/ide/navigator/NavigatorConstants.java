/*
 * Stand-in for the IDE host: navigator menu constants. New is the navigator's "New..." context menu
 * item.
 */
package oracle.ide.navigator;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;

import oracle.ide.controller.ContextMenu;

public final class NavigatorConstants {
    public static final JMenuItem New = new JMenuItem("New...");

    private NavigatorConstants() {
    }

    /** Takes the New item out of the menu, if it is there. */
    public static void removeNewMenuItem(ContextMenu menu) {
        Component gui = menu.getGUI(false);
        if (gui instanceof Container) {
            ((Container) gui).remove(New);
        }
    }
}
