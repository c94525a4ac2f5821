package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of one schema node.
 */
public interface DBSchema extends DatabaseItem {
}
