/*
 * Stand-in for the IDE host: an event of a node (opened, closed, saved, reverted, dirty).
 */
package oracle.ide.model;

import java.util.EventObject;

public class NodeEvent extends EventObject {
    public NodeEvent(Node node) {
        super(node);
    }

    public Node getNode() {
        return (Node) getSource();
    }
}
