/*
 * Object factory that builds a connection's navigator tree from the generic database API.
 * Construction resolves the connection's Database by name and registers one object type per type
 * that database lists. Those types back listTypes and the descriptors used by createNodeInstance.
 * Folder and node instances are stamped with TYPE and the fixed connection type string. Schema
 * instances carry the Schema and its properties, and a single schemas instance is created lazily
 * and reused. The catalog and child factory methods return null.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;

public class MetadataObjectFactory extends ObjectFactory
{
    /**
     * Any DBException from resolving the database or listing its types escapes, so no factory is
     * made for that connection.
     */
    public MetadataObjectFactory(ConnectionInfo cinfo) throws DBException
    {
        super(cinfo, new MetadataConnectionType(cinfo));

        m_db = Connections.getInstance().getDatabase(
                cinfo.getConnectionName());

        for (String type : m_db.listObjectTypes())
        {
            MetadataObjectType mt = new MetadataObjectType(m_db, type);
            // Keyed by type string, so a repeated type name keeps only the last
            // MetadataObjectType.
            m_types.put(type, mt);
        }
    }

    @Override
    protected ObjectType [] listTypesImpl(String type)
    {
        // Returns every registered type whatever category is asked for, in the hash map's
        // unspecified iteration order.
        return m_types.values().toArray(new ObjectType[0]);
    }

    @Override
    public ObjectType [] listTypes()
    {
        return listTypesImpl(null);
    }

    @Override
    public DBCatalogInstance createCatalogInstance(String name)
    {
        return null;
    }

    @Override
    public DBCatalogsInstance getCatalogsInstance()
    {
        return null;
    }

    @Override
    public DBChildInstance createChildInstance(String type, String cpType)
    {
        return null;
    }

    @Override
    public DBFolderInstance createFolderInstance(String type, DatabaseFolder desc)
    {
        // The cast requires a MetadataFolder; any other DatabaseFolder throws ClassCastException.
        DBFolderInstance mi = new MetadataFolderInstance(this, (MetadataFolder)desc);
        mi.setProperty("TYPE", type);        
        mi.setProperty("ConnectionType", getConnectionType());
        return mi;
    }

    @Override
    public DBObjectInstance createNodeInstance(String type)
    {
        // An unknown type yields null, which MetadataFolderInstance.getChildren uses to skip that
        // object.
        DatabaseObject desc = getObjectDescriptor(type);
        DBObjectInstance mi = null;
        if (desc != null)
        {
            mi = new MetadataObjectInstance(this, (MetadataObject)desc);

            mi.setProperty("ConnectionType", getConnectionType());        
            mi.setProperty("TYPE", type);
        }

        return mi;
    }

    public DatabaseObject getObjectDescriptor(String type)
    {
        DatabaseObject result = null;
        ObjectType ntype = m_types.get(type);
        if (ntype != null)
        {
            result = ntype.getNode();
        }
        
        return result;
    }

    /**
     * Looks the name up as a database Schema. If the lookup throws or finds nothing, the returned
     * instance carries only the name and no SCHEMA_KEY property.
     */
    @Override
    public DBSchemaInstance createSchemaInstance(String name)
    {
        Schema schema = null;
        try
        {
            // Faking it a bit - we are looking for a DBAPI schema object with 
            // the specific name.
            schema = m_db.getSchema(name);
        }
        catch (DBException dbe)
        {
            // Ignore.
        }

        return (schema != null)
                ? createSchemaInstance(schema)
                : new MetadataSchemaInstance(this, s_schemaDesc, name);
    }

    /**
     * The schema's own properties are copied after SCHEMA_KEY is set, so a schema property with
     * the same key replaces it. Each key is cast to String.
     */
    DBSchemaInstance createSchemaInstance(Schema schema)
    {
        MetadataSchemaInstance instance = new MetadataSchemaInstance(this, s_schemaDesc, schema.getName());
        instance.setProperty(MetadataInstance.SCHEMA_KEY, schema);        

        Map props = schema.getProperties();
        if (props != null)
        {
            for (Iterator i = props.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                instance.setProperty((String)entry.getKey(), entry.getValue());
            }
        }        
        
        return instance;
    }

    @Override
    public DBSchemasInstance getSchemasInstance(DBCatalogInstance catalog)
    {
        // Created on the first call and shared afterwards; the catalog argument does not change
        // which instance is returned.
        if (m_schemas == null)
        {
            m_schemas = new MetadataSchemasInstance(this, s_schemasDesc);
            m_schemas.setProperty("ConnectionType", getConnectionType());
        }

        return m_schemas;
    }

    @Override
    public boolean isShowAllSchemasAtTopLevel()
    {
        return true;
    }

    @Override
    public boolean isSupportsCatalog()
    {
        return false;
    }
    
    Database getDatabase()
    {
        return m_db;
    }
    
    /**
     * Instances from this factory are stamped with this fixed string, not with the type name that
     * MetadataConnectionType reads from the connection info.
     */
    @Override
	public String getConnectionType() {
    	return "JDBC";
    }

	private Database m_db;
    private Map<String, ObjectType> m_types = new HashMap<String, ObjectType>();
    private DBSchemasInstance m_schemas;    

    /**
     * Static, so every factory's schema and schemas instances share these two descriptors.
     */
    private static DBSchemas s_schemasDesc = new MetadataSchemas();
    private static DBSchema s_schemaDesc = new MetadataSchema();
}
