package oracle.dbtools.raptor.cloud.connection;

import java.util.EventListener;

/**
 * Hears the changes to the cloud connections of a {@link CConnections} store.
 */
public interface CConnectionsListener extends EventListener {
    /**
     * Implement all five methods, or extend CConnectionsAdapter and override only the ones needed.
     */
    void connectionAdded(CConnectionEvent event);

    void connectionRemoved(CConnectionEvent event);

    void connectionModified(CConnectionEvent event);

    void connectionOpened(CConnectionEvent event);

    void connectionClosed(CConnectionEvent event);
}
