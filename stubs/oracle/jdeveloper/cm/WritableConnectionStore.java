/*
 * Stand-in for the IDE host: a store that reads and writes lists of ConnectionDescriptors.
 */
package oracle.jdeveloper.cm;

import java.util.List;

public interface WritableConnectionStore {
    List read();

    void write(String storeName, List connections, boolean force) throws CMException;
}
