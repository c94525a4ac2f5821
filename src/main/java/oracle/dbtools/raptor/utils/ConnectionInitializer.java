/*
 * Single callback that receives a ConnectionDetails for its connection's initialization.
 */
package oracle.dbtools.raptor.utils;

public interface ConnectionInitializer {
    public void initializeConnection(ConnectionDetails cd);
}
