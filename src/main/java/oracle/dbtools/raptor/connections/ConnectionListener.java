package oracle.dbtools.raptor.connections;

/**
 * Told by Connections when a named connection is added, removed, changed or renamed in its
 * store, and when it is opened or closed.
 */
public interface ConnectionListener {
    public void connectionAdded(ConnectionEvent event);

    public void connectionRemoved(ConnectionEvent event);

    public void connectionModified(ConnectionEvent event);

    /**
     * getOldName holds the previous qualified name, and getConnectionName holds the new one.
     */
    public void connectionRenamed(ConnectionEvent event);

    public void connectionOpened(ConnectionEvent event);

    public void connectionClosed(ConnectionEvent event);
}
