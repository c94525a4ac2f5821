package oracle.dbtools.raptor.navigator;

/**
 * An object in the database navigator hierarchy that owns a set of connections.
 */
public interface ConnectionOwner extends Comparable<ConnectionOwner> {

    /**
     * Provides an appropriate cache key for this node's store.
     * 
     * @return an appropriate cache key for this node's store.
     */
    Object getKey();
}
