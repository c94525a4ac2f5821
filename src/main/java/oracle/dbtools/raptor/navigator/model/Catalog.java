package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of one catalog node.
 */
public interface Catalog extends DatabaseItem {
}
