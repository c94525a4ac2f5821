/*
 * Stand-in for the IDE host: a listener to node events; its methods do nothing until overridden.
 */
package oracle.ide.model;

import java.util.EventListener;

public class NodeListener implements EventListener {
    public void nodeOpened(NodeEvent event) {
    }

    public void nodeClosed(NodeEvent event) {
    }

    public void nodeSaved(NodeEvent event) {
    }

    public void nodeReverted(NodeEvent event) {
    }

    public void nodeDirtyStateChanged(NodeEvent event, boolean isDirty) {
    }
}
