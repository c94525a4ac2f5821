/*
 * Stand-in for the IDE host: the connection stores by id. The default store ("IdeConnections")
 * is always there; others can be added.
 */
package oracle.jdeveloper.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import oracle.ide.Context;

public class DatabaseConnectionStores {
    private static final DatabaseConnectionStores INSTANCE = new DatabaseConnectionStores();
    private final Map<String, DatabaseConnections> _stores = new LinkedHashMap<String, DatabaseConnections>();
    private final Map<String, String> _labels = new LinkedHashMap<String, String>();
    private final EventListenerList _listeners = new EventListenerList();

    public static DatabaseConnectionStores getInstance() {
        return INSTANCE;
    }

    private synchronized void ensureDefault() {
        if (!_stores.containsKey(DatabaseConnections.DEFAULT_STORE)) {
            _stores.put(DatabaseConnections.DEFAULT_STORE, DatabaseConnections.getInstance());
            _labels.put(DatabaseConnections.DEFAULT_STORE, "Connections");
        }
    }

    public synchronized List<String> listStores() {
        ensureDefault();
        return new ArrayList<String>(_stores.keySet());
    }

    /** The store with this id; null or an unknown id gives null. */
    public synchronized DatabaseConnections getStore(String id) {
        ensureDefault();
        return id == null ? null : _stores.get(id);
    }

    /** The store the context's selection belongs to; here always the default store. */
    public DatabaseConnections getCurrentStore(Context context) {
        return getStore(DatabaseConnections.DEFAULT_STORE);
    }

    public void addStore(String id, String label, DatabaseConnections store) {
        synchronized (this) {
            ensureDefault();
            _stores.put(id, store);
            _labels.put(id, label);
        }
        for (StoreListener l : _listeners.getListeners(StoreListener.class)) {
            l.storeAdded(id);
        }
    }

    public void removeStore(String id) {
        synchronized (this) {
            if (_stores.remove(id) == null) {
                return;
            }
            _labels.remove(id);
        }
        for (StoreListener l : _listeners.getListeners(StoreListener.class)) {
            l.storeRemoved(id);
        }
    }

    public synchronized String getShortLabel(String id) {
        ensureDefault();
        String label = _labels.get(id);
        return label != null ? label : id;
    }

    public String getToolTipText(String id) {
        return getShortLabel(id);
    }

    public Icon getIcon(String id) {
        return UIManager.getIcon("FileView.hardDriveIcon");
    }

    public void addStoreListener(StoreListener l) {
        _listeners.add(StoreListener.class, l);
    }

    public void removeStoreListener(StoreListener l) {
        _listeners.remove(StoreListener.class, l);
    }
}
