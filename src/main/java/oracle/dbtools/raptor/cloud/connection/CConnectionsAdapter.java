/*
 * Gives every CConnectionsListener event an empty body, so a subclass acts on only the events it
 * overrides and the added, removed, modified, opened and closed events it leaves alone pass
 * without effect.
 */
package oracle.dbtools.raptor.cloud.connection;

/**
 * A {@link CConnectionsListener} that does nothing; override the events of interest.
 */
public class CConnectionsAdapter implements CConnectionsListener {
    @Override
    public void connectionAdded(CConnectionEvent event) {
    }

    @Override
    public void connectionRemoved(CConnectionEvent event) {
    }

    @Override
    public void connectionModified(CConnectionEvent event) {
    }

    @Override
    public void connectionOpened(CConnectionEvent event) {
    }

    @Override
    public void connectionClosed(CConnectionEvent event) {
    }
}
