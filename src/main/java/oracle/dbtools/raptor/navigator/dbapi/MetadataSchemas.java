/*
 * Describes the folder that groups other schemas in the metadata tree; it takes its label from
 * resources and hands out a single shared schema description.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemas;

/**
 * Represents the "Other Users" folder in the metadata tree.
 */
class MetadataSchemas extends MetadataItem implements DBSchemas
{
    private DBSchema m_schemaDesc = new MetadataSchema();

    MetadataSchemas()
    {
    }

    public DBSchema getDBSchema()
    {
        return m_schemaDesc;
    }

    public String getLabel()
    {
        return DatabaseNavigatorResources.getString("OTHER_USERS_LABEL");
    }

    public String getType()
    {
        return null;
    }
}
