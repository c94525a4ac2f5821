/*
 * Stand-in for the IDE host: told when a connection store is added or removed.
 */
package oracle.jdeveloper.db;

import java.util.EventListener;

public interface StoreListener extends EventListener {
    void storeAdded(String storeId);

    void storeRemoved(String storeId);
}
