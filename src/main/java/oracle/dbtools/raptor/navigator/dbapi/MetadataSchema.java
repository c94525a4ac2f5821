package oracle.dbtools.raptor.navigator.dbapi;

import oracle.dbtools.raptor.navigator.model.DBSchema;

/**
 * Represents a schema in the metadata tree.
 */
class MetadataSchema extends MetadataItem implements DBSchema
{
    /**
     * Schemas in the metadata tree are always reported with the fixed type "SCHEMA".
     */
    MetadataSchema()
    {
        super();
    }

    public String getType()
    {
        return "SCHEMA";
    }
}
