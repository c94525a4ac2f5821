/*
 * Stand-in for the IDE host: listens to a connection store's changes.
 */
package oracle.jdeveloper.db;

import java.util.EventListener;

public interface ConnectionsListener extends EventListener {
    void connectionAdded(ConnectionsEvent event);

    void connectionRemoved(ConnectionsEvent event);

    void connectionUpdated(ConnectionsEvent event);
}
