/*
 * Stand-in for the IDE host: creates the dockable window of a view id and installs it at start.
 */
package oracle.ide.docking;

import oracle.ide.layout.ViewId;

public interface DockableFactory {
    Dockable getDockable(ViewId viewId);

    void install();
}
