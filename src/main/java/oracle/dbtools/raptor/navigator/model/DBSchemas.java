package oracle.dbtools.raptor.navigator.model;

/**
 * The schemas container; every schema it lists shares one schema descriptor.
 */
public interface DBSchemas extends DatabaseContainer {
    /**
     * One descriptor shared by every schema listed, so a change to it reaches all of them.
     */
    public DBSchema getDBSchema();
}
