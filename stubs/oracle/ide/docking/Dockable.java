/*
 * Stand-in for the IDE host: a window the dock station can show in the main window.
 */
package oracle.ide.docking;

import java.awt.Component;

public interface Dockable {
    Component getGUI();

    String getTitleName();
}
