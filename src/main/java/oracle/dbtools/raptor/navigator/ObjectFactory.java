/*
 * Describes, for each database connection, which object types, folders, schemas and catalogs the
 * navigator can show, and creates instances for them. The static methods are thin wrappers around
 * the single database navigator registry. That registry picks a factory from a connection type and
 * connection, and it holds the recognizers and the default factory class. Each factory keeps the
 * ConnectionInfo and ConnectionType it was constructed with: connection details come from the
 * info, and display options come from the type descriptor. The abstract methods map URL paths and
 * names to descriptors and instances, while the hooks for child types and categories return empty
 * results by default.
 */
package oracle.dbtools.raptor.navigator;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.javatools.util.Version;

/**
 * Abstract factory for the navigator's object descriptors and instances
 * of a connection.
 */
public abstract class ObjectFactory {
    
    private ConnectionInfo m_info;
    private ConnectionType m_type;
    /**
     * Optional bind values, held as a private copy; null when none are set or after null was set.
     */
    private Map<String, Object> m_globalBinds;
    
    public static void setDefaultFactoryClass(Class<? extends ObjectFactory> factoryCls) {
        ObjectFactoryRegistry reg = ObjectFactoryRegistry.getDatabaseNavigatorRegistry();
        reg.setDefaultFactoryClass(factoryCls);
    }

    public static final ObjectFactory getFactory(String connectionType, Connection conn) {
        ObjectFactoryRegistry reg = ObjectFactoryRegistry.getDatabaseNavigatorRegistry();
        return reg.getFactory(connectionType, conn);
    }
    
    public static void registerRecognizer(ConnectionRecognizer recognizer) {
        ObjectFactoryRegistry reg = ObjectFactoryRegistry.getDatabaseNavigatorRegistry();
        reg.registerRecognizer(recognizer);
    }
    
    public static void unregisterRecognizer(ConnectionRecognizer recognizer) {
        ObjectFactoryRegistry reg = ObjectFactoryRegistry.getDatabaseNavigatorRegistry();
        reg.unregisterRecognizer(recognizer);
    }
    
    public static ConnectionInfo createConnectionInfo(String connectionType, Connection conn) {
        ObjectFactoryRegistry reg = ObjectFactoryRegistry.getDatabaseNavigatorRegistry();
        return reg.createConnectionInfo(connectionType, conn);
    }
    
    protected ObjectFactory(ConnectionInfo info, ConnectionType connType) {
        this.m_info = info;
        this.m_type = connType;
    }
    
    public Map<String, Object> getGlobalBindMap() {
        // Returns a new HashMap on every call, a copy of the stored binds or an empty map, so
        // callers can change it without affecting the factory; the copy is shallow, so the values
        // themselves are shared.
        return (m_globalBinds != null) ? (new java.util.HashMap<String, Object>(m_globalBinds)) : 
                                         new java.util.HashMap<String, Object>(); 
    }
    
    public void setGlobalBindMap(Map<String, Object> binds) {
        // Copies the given map so that the caller's later changes don't reach the factory; passing
        // null clears the binds.
        m_globalBinds = (binds != null) ? (new java.util.HashMap<String, Object>(binds)) : null; 
    }

    /**
     * These getters dereference m_info, so a factory needs non-null info from its constructor.
     */
    public final String getSchema() {
        return m_info.getSchema();
    }

    public final Version getVersion() {
        return m_info.getVersion();
    }

    public final Connection getConnection() {
        return m_info.getConnection();
    }

    public String getConnectionType() {
        return m_info.getConnectionType();
    }

    public final String getConnectionName() {
        return m_info.getConnectionName();
    }

    public boolean isShowAllSchemasAtTopLevel() {
        // These display options come from the connection type descriptor, not from the live
        // connection.
        return m_type.isShowAllSchemasAtTopLevel();
    }

    public boolean isShowOtherSchemas() {
        return m_type.isOtherSchemasSupported();
    }

    public boolean isSupportsCatalog() {
        return m_type.isSupportsCatalog();
    }

    protected ConnectionInfo getConnectionInfo() {
        return m_info;
    }
    
    public ConnectionType getConnectionTypeDescriptor() {
        return m_type;
    }
    
    /**
     * Return the list of object types that this factory supports listing.
     * 
     * @return   The top level object type list
     */
    public abstract ObjectType[] listTypes();
    
    /**
     * Return the list of object types contained within the input object type. 
     * 
     * @param objectType  The parent object type
     * @return   The child object type list
     */
    public final ObjectType[] listTypes(String objectType) {
        // Final so that every call goes through listTypesImpl, the override point, whose default
        // returns an empty array rather than null.
        return listTypesImpl(objectType);
    }
    
    /**
     * Provides the implementation for 
     * {@link ObjectFactory#listTypes(String)}. 
     * <code>listTypes(String)</code> customizes directly by this method.
     * 
     * @param objectType The parent object type.
     * @return The list of object types that can be found within
     *         <code>objectType</code>.
     */
    protected ObjectType[] listTypesImpl(String objectType) {
        return new ObjectType[0];
    }
    
    public ObjectCategory[] listCategories(String folderURL) {
        // By default there are no categories, and createCategoryInstance returns null.
        return new ObjectCategory[0];
    }
    
    public CategoryInstance createCategoryInstance(ObjectCategory category) {
        return null;
    }

    public abstract DatabaseObject getObjectDescriptor(String urlPath);
    
    public abstract DBFolderInstance createFolderInstance(String urlPath, DatabaseFolder descriptor);
    
    public abstract DBObjectInstance createNodeInstance(String urlPath);
    
    public abstract DBChildInstance createChildInstance(String urlPath, String displayName);
    
    public abstract DBSchemasInstance getSchemasInstance(DBCatalogInstance catalog);
    
    public abstract DBSchemaInstance createSchemaInstance(String name);

    public abstract DBCatalogsInstance getCatalogsInstance();

    public abstract DBCatalogInstance createCatalogInstance(String name);
}
