/*
 * Acts as the single root container for connection stores. Opening it creates one Databases child
 * per store id known to DatabaseConnectionStores, then adds the cloud connections entry, and
 * registers this object for store changes. storeAdded and storeRemoved keep the children in step
 * with stores added or removed later.
 */
package oracle.dbtools.raptor.navigator;

import java.util.Collection;

import javax.swing.Icon;

import oracle.dbtools.raptor.cloud.navigator.CloudConnections;
import oracle.ide.model.DefaultContainer;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.StoreListener;

/**
 * Provides access to all recognized JDeveloper connection stores (Databases
 * folders)
 */
public final class ConnectionStores extends DefaultContainer implements
        StoreListener {
    /** The singleton <tt>ConnectionStores</tt> instance */
    public static final ConnectionStores s_instance = new ConnectionStores();

    private ConnectionStores() {

    }

    @Override
    protected void openImpl() {
        DatabaseConnectionStores stores = DatabaseConnectionStores.getInstance();
        // listStores is cast through a raw Collection so its elements can be read as store id
        // strings.
        for (String store : (Collection<String>) (Collection) stores.listStores()) {
            _children.add(new Databases(store));
        }
        // Registered after the existing stores are added, so later changes arrive only through
        // storeAdded and storeRemoved.
        stores.addStoreListener(this);
        // add cloud connection store
        _children.add(CloudConnections.getInstance());
    }

    public void storeAdded(String id) {
        try {
            // open() is called first so the initial children exist before the new store is added;
            // any exception is swallowed, and the store then does not appear.
            open();
            add(new Databases(id), true);
        } catch (Exception ignore) {
        }
    }

    public void storeRemoved(String id) {
        // A closed container has no children yet, so nothing is removed.
        if (isOpen()) {
            Databases databases = null;
            // The search holds the _children lock, and remove is called only after the lock is
            // released.
            synchronized (_children) {
                for (Object child : _children) {
                    if (child instanceof Databases) {
                        Databases next = (Databases)child;
                        if (ModelUtil.areEqual(id, next.getStoreId())) {
                            databases = next;
                            break;
                        }
                    }
                }
            }

            remove(databases, true);
        }
    }

    public String getShortLabel() {
        return DatabaseNavigatorResources.getString("PACKAGED_TAB_NAME");
    }

    public String getLongLabel() {
        return getShortLabel();
    }

    public Icon getIcon() {
        return OracleIcons.getIcon("dbconn.png");
    }
}
