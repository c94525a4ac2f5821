package oracle.dbtools.raptor.navigator.model;

/**
 * Lists the catalogs of a connection as catalog instances.
 */
public interface DBCatalogsInstance extends DBContainerInstance {
}
