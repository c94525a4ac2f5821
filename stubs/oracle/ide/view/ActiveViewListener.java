/*
 * Stand-in for the IDE host: a listener told when another view of the main window becomes active.
 */
package oracle.ide.view;

import java.util.EventListener;

public interface ActiveViewListener extends EventListener {
    void activeViewChanged(ActiveViewEvent e);
}
