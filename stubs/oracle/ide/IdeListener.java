/*
 * Stand-in for the IDE host: a listener told of the host's life cycle (addins loaded, main window
 * opened, main window closing).
 */
package oracle.ide;

import java.util.EventListener;

public interface IdeListener extends EventListener {
    void addinsLoaded(IdeEvent e);

    void mainWindowOpened(IdeEvent e);

    void mainWindowClosing(IdeEvent e);
}
