package oracle.dbtools.raptor.connections;

/**
 *  The default implementation of the {@link ConnectionListener} interface. This can be used by clients for 
 *  convenience and only handle those {@link ConnectionListener} events are interested in without having to 
 *  provide and empty implementation for the ones that are not needed
 * 
 */
public abstract class AbstractConnectionListener implements ConnectionListener
{
    /**
     * Every callback is an empty no-op, so subclasses override only the events they care about.
     */
    public void connectionAdded(ConnectionEvent event)
    {
    }

    public void connectionClosed(ConnectionEvent event)
    {
    }
    
    public void connectionModified(ConnectionEvent event)
    {
    }

    public void connectionOpened(ConnectionEvent event)
    {
    }
    
    public void connectionRemoved(ConnectionEvent event)
    {
    }
    
    public void connectionRenamed(ConnectionEvent event)
    {
    }

}
