/*
 * Stand-in for the IDE host: an element belonging to a store of connections (a marker type).
 */
package oracle.ide.db.model;

public interface ConnectionStoreNode {
}
