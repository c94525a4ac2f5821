package oracle.dbtools.raptor.navigator.model;

/**
 * The catalogs container of a connection that supports catalogs.
 */
public interface Catalogs extends DatabaseContainer {
}
