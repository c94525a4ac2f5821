package oracle.dbtools.raptor.navigator.model;

/**
 * One catalog; its schemas are listed by the instance it hands out.
 */
public interface DBCatalogInstance extends DBChildInstance {
    public Catalog getDescriptor();

    /**
     * Schemas of this catalog only, not of the whole connection.
     */
    public DBSchemasInstance getSchemasInstance();
}
