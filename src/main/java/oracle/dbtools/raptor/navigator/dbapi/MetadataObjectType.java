package oracle.dbtools.raptor.navigator.dbapi;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.javatools.db.Database;

/**
 * Describes one metadata object type with exactly one folder and one node definition, both created
 * once in the constructor and reused.
 */
class MetadataObjectType implements ObjectType
{
    private Database m_db;
    private String m_type;
    private DatabaseFolder m_folder;
    private DatabaseObject m_node;

    MetadataObjectType(Database db, String type)
    {
        m_db = db;
        m_type = type;
        // The folder and node receive this instance, so m_db and m_type must be set before they
        // are built.
        m_folder = new MetadataFolder(this);
        m_node = new MetadataObject(this);
    }

    /**
     * Get the list of folder definitions.
     * @return list of folder definitions.
     */
    public DatabaseFolder[] getFolders()
    {
        // A new one-element array is returned on each call, so callers may modify it without
        // affecting m_folder.
        return new DatabaseFolder[] { m_folder };
    }

    /**
     * Get the description for a single object of this type.
     * @return the node definition
     */
    public DatabaseObject getNode()
    {
        return m_node;
    }
    
    public String getDBType()
    {
        return m_db.getDatabaseType();
    }
    
    public String getType()
    {
        return m_type;
    }

    /**
     * Return false if the contents of the object should be displayed in the data view panel.
     * @return true if the contents of the object should not be displayed in the data view panel.
     */
    public boolean isTreeOnly()
    {
        return false;
    }
}
