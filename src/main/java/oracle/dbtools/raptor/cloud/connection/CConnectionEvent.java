package oracle.dbtools.raptor.cloud.connection;

import java.util.EventObject;

/**
 * Tells a {@link CConnectionsListener} which connection was added, removed, modified, opened or
 * closed.
 */
public class CConnectionEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final String m_name;

    /**
     * The event names only the connection. Which change happened is given by the listener method
     * that is called.
     */
    public CConnectionEvent(CConnections source, String connectionName) {
        super(source);
        m_name = connectionName;
    }

    public String getConnectionName() {
        return m_name;
    }
}
