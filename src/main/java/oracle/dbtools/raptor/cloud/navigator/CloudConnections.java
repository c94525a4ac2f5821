/*
 * Provides the single root container of saved cloud connections in the navigator and keeps its
 * children in step with the CConnections registry. Opening the container creates a CloudConnection
 * node for each saved connection name and registers this object as a registry listener. Closing it
 * unregisters the listener. Registry events then add or remove child nodes and open or close the
 * matching node's connection, firing update messages so the tree reflects each change.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.cloud.connection.CConnectionEvent;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.connection.CConnectionsListener;
import oracle.dbtools.raptor.navigator.ConnectionOwner;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.UpdateMessage;

/**
 * The folder node representing saved cloud connections in the browser.
 * 
 */
public class CloudConnections extends DefaultContainer implements ConnectionOwner, CConnectionsListener {

    private static CloudConnections INSTANCE;

    /**
     * Created lazily, with the method synchronized so concurrent first calls still yield one
     * instance.
     */
    public static synchronized CloudConnections getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CloudConnections();
        }
        return INSTANCE;
    }
    
    /**
     * With create false, only the weak node cache is searched, so the result is null for a name
     * that has no live node; with create true, a missing node is built and caches itself when its
     * URL is set.
     */
    public static CloudConnection getConnectionNode(String connectionName, boolean create) {
        CloudConnection node = null;
        URL url = DBURLFormatHelper.getURL("sqldev.cloud", connectionName);
        if (create) {
            node = CloudConnection.findOrCreateConnectionNode(url);
        } else {
            node = CloudConnection.findConnectionNode(url);
        }
        return node;
    }

    private CloudConnections() {
    }

    @Override
    public int compareTo(ConnectionOwner obj) {
        // Any other owner compares as greater, so the method does not give a symmetric order
        // between two different owners.
        if (obj == this) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Object getKey() {
        return getShortLabel();
    }

    @Override
    public String getShortLabel() {
        return CloudBrowserResources.getString("CLOUD_CONNECTIONS_NODE");
    }

    @Override
    public Icon getIcon() {
        return CloudBrowserResources.getIcon("CLOUD_ICON");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void openImpl() throws IOException {

        CConnections instance = CConnections.getInstance();
        // Children are filled while holding the child list's lock so the list is not read half
        // built.
        synchronized (_children) {
            // add a node for each saved connection
            String[] connections = instance.listConnections();
            for (String connection : connections) {
                CloudConnection node = getConnectionNode(connection, true);
                if (node != null) {
                    _children.add(node);
                }
            }

        }

        // notify us when connections are changed
        instance.addListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void closeImpl() throws IOException {
        // stop listening for connection changes
        CConnections.getInstance().removeListener(this);
    }

    @Override
    public void markDirty(boolean recursive) {
        // not implemented
    }

    @Override
    public void connectionAdded(CConnectionEvent event) {
        // A node that already exists for the name is reused, so an added event for a known name
        // does not create a second node.
        CloudConnection node = getConnectionNode(event.getConnectionName(), true);
        if (node != null) {
            add(node, true);
        }

    }

    @Override
    public void connectionRemoved(CConnectionEvent event) {
        // Lookup without creation, so a removed event for a name with no node does nothing.
        CloudConnection node = getConnectionNode(event.getConnectionName(), false);
        if (node != null) {
            remove(node, true);
        }

    }

    @Override
    public void connectionModified(CConnectionEvent event) {
    }

    @Override
    public void connectionOpened(CConnectionEvent evt) {
        CloudConnection node = getConnectionNode(evt.getConnectionName(), false);
        if( node != null) {
            // The opened event is fired only if the node's own connection could be obtained; on
            // failure openConnection has already reported the error.
            if( node.openConnection()) {
                UpdateMessage.fireObjectOpened(node);
            }
        }
    }

    @Override
    public void connectionClosed(CConnectionEvent evt) {
        CloudConnection node = getConnectionNode(evt.getConnectionName(), false);
        if( node != null) {
            if( node.isConnectionOpen()) {
                // Passing false only drops the node's reference and skips closeConnectionImpl, so
                // the registry is not asked again to close a connection it just reported closed.
                node.closeConnection(false);
                UpdateMessage.fireObjectClosed(node);
            }
        }
    }

}
