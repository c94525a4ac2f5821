/*
 * Builds a navigator container with one node per JDBC connection of a single connection store, and
 * keeps those nodes in step with the connection list. openImpl fills the children from the store's
 * connection names, may start a background ping-time refresh, and registers this container as a
 * connection listener; closeImpl removes that listener. The add, remove and modify callbacks drop
 * events for other stores before touching any child. Nodes are looked up through a "sqldev.nav"
 * URL built from the connection name, so a node created here can later be found by name. compareTo
 * puts the "IdeConnections" store ahead of the others.
 */
package oracle.dbtools.raptor.navigator;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import javax.swing.Icon;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.db.model.ConnectionStoreNode;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.UpdateMessage;
import oracle.ideri.util.Product;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.DatabaseConnectionStores;

/**
 * Container for the database connections of one connection store.
 */
public class Databases extends DefaultContainer implements ConnectionListener,
        ConnectionStoreNode, ConnectionOwner {
    /**
     * Store ID, also returned by getStoreName and getKey, and compared against each event's store
     * name to decide whether an event belongs here.
     */
    private String m_id;
    private String m_label;
    private String m_tooltip;

    public Databases(String id) {
        m_id = id;
        // Only the "IdeConnections" store in the Raptor product gets the resource label, with the
        // tooltip equal to it. Every other store takes its label and tooltip from
        // DatabaseConnectionStores.
        if ("IdeConnections".equals(m_id) && Product.isRaptor()) {
            // use Default Label
            m_label = DatabaseNavigatorResources.getString("STANDALONE_NAVIGATOR_LABEL");
            m_tooltip = m_label;
        } else {
            DatabaseConnectionStores cs = DatabaseConnectionStores.getInstance();
            m_label = cs.getShortLabel(id);
            m_tooltip = cs.getToolTipText(id);
        }
    }

    /**
     * Return the store ID for this store.
     */
    public String getStoreId() {
        return m_id;
    }

    public String getShortLabel() {
        return m_label;
    }

    /**
     * The long label is the tooltip text, so under Raptor the "IdeConnections" store shows the
     * same text for both labels.
     */
    public String getLongLabel() {
        return getToolTipText();
    }

    /**
     * The icon is fetched from the store registry on every call rather than kept in a field.
     */
    public Icon getIcon() {
        return DatabaseConnectionStores.getInstance().getIcon(m_id);
    }
    
    protected void openImpl() throws IOException {
        Connections cp = Connections.getInstance();
        // Children are added while holding the _children lock. A name with no node is skipped, and
        // each node's overlay is validated before the node is added.
        synchronized (_children) {
            String[] names = cp.getConnNames(m_id);
            for (String name : names) {
                DatabaseConnection dc = Databases.getConnectionNode(name,
                        true);
                if (dc != null) {
                    updateOverlaysForNode(dc);
                    _children.add(dc);
                }
            }
        }
        // parseBoolean makes the ping refresh run when the property is absent or set to "true" in
        // any case; any other value, such as "no", turns it off.
        if (Boolean.parseBoolean(System.getProperty("sqldev.tnsping", "true"))) {
            refreshPingTimes();
        }
        // Registered only after the initial children are in place; closeImpl removes it again.
        cp.addConnectionListener(this);
    }

    /**
     * Returns false when there is no connection info. Otherwise it is true only for the four fixed
     * subtypes or for a registered third-party subtype.
     */
    private static boolean isJDBCConnection(String name) {
        boolean jdbc = false;

        Properties props = Connections.getInstance().getConnectionInfo(name);
        if (props != null) {
            String subtype = props.getProperty("subtype");
            jdbc =
                    "oraJDBC".equals(subtype) ||
                    "oraLite".equals(subtype) ||
                    "thirdParty".equals(subtype) ||
                    "ODBCBridge".equals(subtype) ||
                    ThirdPartyCreator.isRegisteredThirdParty(subtype);
        }

        return jdbc;
    }

    /**
     * Returns the node corresponding to a connection as long as
     * one is found or create is true.
     *
     * @param name connection name.
     * @return connection node or null.
     */
    public static DatabaseConnection getConnectionNode(String name,
                                                       boolean create) {
        DatabaseConnection dc = null;
        // Both branches use the same URL, so findConnectionNode returns a node that
        // findOrCreateConnectionNode made earlier. With create false, an unknown name gives null
        // and no node is created.
        final URL url = DBURLFormatHelper.getURL("sqldev.nav", name);
        if (create) {
            dc = DatabaseConnection.findOrCreateConnectionNode(url);
        } else {
            dc = DatabaseConnection.findConnectionNode(url);
        }
        return dc;
    }

    protected void closeImpl() throws IOException {
        Connections.getInstance().removeConnectionListener(this);
    }

    /**
     * Unshared worksheet connections, connections of other stores and non-JDBC subtypes are
     * ignored. Only then is the node created, its overlay checked, and the node added with
     * notification.
     */
    public void connectionAdded(final ConnectionEvent e) {
        final String name = e.getConnectionName();
        if (Connections.isUnsharedWorksheetConnection(name)) {
            return;
        }
        if (!ModelUtil.areEqual(Connections.getStoreName(name), m_id) ||
            !isJDBCConnection(name)) {
            return;
        }
        final DatabaseConnection dc = Databases.getConnectionNode(name, true);
        if (dc != null) {
            updateOverlaysForNode(dc);
            add(dc, true);
        }
    }

    private void updateOverlaysForNode(DatabaseConnection dc) {
        IconOverlayTracker overlayTracker = DatabaseOverlayClient.getTracker();
        if (overlayTracker != null) {
            overlayTracker.validateOverlay(dc);
            overlayTracker.repaintOverlays();
        }

    }

    /**
     * Uses create=false, so removing a name that has no node does nothing and does not create a
     * node.
     */
    public void connectionRemoved(final ConnectionEvent e) {
        final String name = e.getConnectionName();
        if (!ModelUtil.areEqual(Connections.getStoreName(name), m_id)) {
            return;
        }
        DatabaseConnection dc = Databases.getConnectionNode(name, false);
        if (dc != null) {
            remove(dc, true);
        }
    }

    public void connectionModified(ConnectionEvent e) {
        final String oldname = e.getOldName();
        // Store membership is checked with the old name, because the event may carry a new name.
        if (!ModelUtil.areEqual(Connections.getStoreName(oldname), m_id)) {
            // connection belongs to another store
            return;
        }
        final String newname = e.getConnectionName();
        // On a rename, the existing node is disconnected and pointed at a URL for the new name, so
        // the same node stays in the tree. Without a rename, a properties-changed message with an
        // empty event array is fired for the node.
        if (ModelUtil.areDifferent(oldname, newname)) {
            // name change
            DatabaseConnection dc = Databases.getConnectionNode(oldname, false);
            if (dc != null) {
                DatabaseNavigatorController.disconnect(null, dc);
                dc.setURL(DBURLFormatHelper.getURL("sqldev.nav", newname));
            }
        } else {
            DatabaseConnection dc =
                Databases.getConnectionNode(newname, false);
            if (dc != null) {
                UpdateMessage.firePropertiesChanged(dc, new PropertyChangeEvent[0], null);
            }
        }
    }

    public void connectionOpened(ConnectionEvent e) {
    }

    public void connectionClosed(ConnectionEvent e) {
    }

    public void connectionRenamed(ConnectionEvent e) {
    }

    public void markDirty(boolean dirty) {
    }

    public String getToolTipText() {
        return m_tooltip;
    }

    public String getStoreName() {
        return m_id;
    }

    public void refreshPingTimes() {
        // Runs as an unnamed NO_GUI task that cannot be cancelled. It walks _children on the task
        // thread, casts each child to DatabaseConnection and refreshes the ping time only for
        // Oracle connections.
        RaptorTask<Void> rt = new RaptorTask<Void>("", true, IRaptorTaskRunMode.NO_GUI) {
            @Override
            protected Void doWork() throws TaskException {
                DatabaseConnection dc = null;
                for (Object child : _children) {
                    dc = (DatabaseConnection) child;
                    if (Connections.getInstance().isOracle(dc.getConnectionName())) {
                        dc.refreshPingTime();
                    }
                }
                return null;
            }
        };
        rt.setCancellable(false);
        RaptorTaskManager.getInstance().addTask(rt);
    }

    @Override
    public Object getKey() {
        return getStoreId();
    }

    @Override
    public int compareTo(ConnectionOwner other) {
        // A Databases with ID "IdeConnections" returns -1 and any Databases compared with it
        // returns 1. For example, "B" against "A" gives a positive value by string order. A
        // non-Databases argument always gives -1.
        if (other instanceof Databases) {
            String myid = getStoreId();

            if ("IdeConnections".equals(myid)) {
                return -1;
            }

            String hisid = ((Databases)other).getStoreId();
            if ("IdeConnections".equals(hisid)) {
                return 1;
            }

            return myid.compareTo(hisid);
        }

        return -1;
    }
}
