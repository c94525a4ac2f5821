/*
 * Builds the navigator's tree instances for one connection (folders, nodes, children, categories,
 * schemas and catalogs) from the descriptors that QueryFactory holds for the connection type. Each
 * create method finds the descriptor, wraps it in an XML-backed instance and sets the connection
 * type as a property on it. Schema and catalog instances also copy properties, either from the
 * connection's initial context or from a parent catalog. Type lists are narrowed to the
 * connection's supported type names when such a list exists. A category is dropped unless the
 * version, required-object and required-feature checks all pass.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.BaseElement;
import oracle.dbtools.raptor.navigator.model.Catalogs;
import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.DatabaseFeatureRegistry;
import oracle.dbtools.raptor.utils.ExceptionHandler;

/**
 * ObjectFactory for the XML descriptor.
 *
 * The factory reads information from the descriptor and queries to create nodes.
 */
public class XmlObjectFactory extends ObjectFactory {

    public XmlObjectFactory(ConnectionInfo connectionInfo, ConnectionType type) {
        super(connectionInfo, type);
    }

    @Override
    public DBFolderInstance createFolderInstance(String objectType, DatabaseFolder folder) {
        // Stays null when an XML folder has no query for this connection, and the caller then
        // receives null with no properties set.
        DBFolderInstance instance = null;

        if (folder instanceof XmlFolderImpl) {
            XmlFolderImpl xmlFolder = (XmlFolderImpl) folder;
            // The query is looked up by connection name, so whether a folder appears depends on
            // the descriptor holding a query for this connection.
            Query q = xmlFolder.getQueries().getQuery(getConnectionName(), true);
            if (q != null) {
                instance = new XmlFolderInstance(this, xmlFolder, q);
            }
        } else {
            // A folder descriptor that is not XML-backed gets a placeholder with no children and
            // no filtering.
            instance = new DummyFolderInstance(this, folder, objectType);
        }

        if (instance != null) {
            instance.setProperty("TYPE", objectType);
            instance.setProperty("ConnectionType", getConnectionType());
        }

        return instance;
    }

    @Override
    public DBObjectInstance createNodeInstance(String nodeType) {
        // An unknown node type returns null before the descriptor is cast.
        final ObjectType type = getObjectType(nodeType);
        if (type == null) {
            return null;
        }

        DBObjectInstance instance = null;

        // The descriptor must be an XmlDBObject, or the cast throws ClassCastException.
        final XmlDBObject dbObjectImpl = (XmlDBObject) type.getNode();
        // An optional custom instance class named by the descriptor; it needs a public constructor
        // that takes an ObjectFactory.
        Class clazz = dbObjectImpl.getDBObjectInstanceClass();
        if (clazz != null) {
            // The assert is checked only when assertions are enabled; otherwise a class of the
            // wrong kind fails at the cast below and is caught.
            assert AbstractNodeInstance.class.isAssignableFrom(clazz);
            try {
                AbstractNodeInstance abstractNodeInstance =
                    (AbstractNodeInstance) clazz.getConstructor(ObjectFactory.class)
                                                  .newInstance(this);
                abstractNodeInstance.setDescriptor(dbObjectImpl);
                // The custom instance keeps the descriptor and hands its node behaviour to a plain
                // XmlNodeInstance for the same type.
                abstractNodeInstance.setInstanceDelegate(new XmlNodeInstance(nodeType, this,
                                                                             dbObjectImpl));
                instance = abstractNodeInstance;
            } catch (Exception e) {
                // Any reflection or construction failure is reported, and instance stays null, so
                // the default XmlNodeInstance below is used.
                ExceptionHandler.handleException(e);
            }

        }

        if (instance == null) {
            instance = new XmlNodeInstance(nodeType, this, dbObjectImpl);
        }

        // Set on both paths, custom or default.
        instance.setProperty("ConnectionType", getConnectionType());
        return instance;
    }

    private ObjectType getObjectType(String nodeType) {
        // Object types are resolved through the QueryFactory for this connection type, not through
        // the connection itself.
        QueryFactory factory = QueryFactory.getFactory(getConnectionType());
        return factory.getObjectType(nodeType);
    }


    @Override
    public DBChildInstance createChildInstance(String parentNodeType, String childType) {
        DBChildInstance instance = null;

        // Precondition: parentNodeType must resolve to an XmlNodeImpl that declares childType,
        // because type, node and child are dereferenced without null checks.
        final ObjectType type = getObjectType(parentNodeType);
        final XmlNodeImpl node = (XmlNodeImpl) type.getNode();
        final XmlChildImpl child = (XmlChildImpl) node.getChildType(childType);
        final String subNodeType = child.getNodeType();
        // A child that names its own node type is built as a full node instance; only if that
        // yields null does it fall back to a generic child instance.
        if (subNodeType != null) {
            instance = createNodeInstance(subNodeType);
        }

        if (instance == null) {
            instance = new XmlChildInstance(this, child);
        }
        return instance;
    }

    @Override
    public ObjectType[] listTypes() {
        QueryFactory factory = QueryFactory.getFactory(getConnectionType());
        // The full list passes through the same supported-type filter as restricted lookups.
        return checkSupportedTypes(factory.listTypes());
    }

    @Override
    protected ObjectType[] listTypesImpl(String restrictName) {
        QueryFactory factory = QueryFactory.getFactory(getConnectionType());
        return checkSupportedTypes(factory.listTypes(restrictName));
    }

    /**
     * A null supported-type list means no restriction, and the input array comes back unchanged.
     * Otherwise the kept types keep their order: types [TABLE, VIEW, INDEX] with supported {TABLE,
     * INDEX} give i = 2 and a new array [TABLE, INDEX]. An empty supported list gives an empty
     * array.
     */
    private ObjectType[] checkSupportedTypes(ObjectType[] types) {
        String[] debugSupportedTypes =
            getConnectionInfo().getSupportedTypesForConnection();

        if (debugSupportedTypes != null) {
            Set set = new HashSet();
            Collections.addAll(set, debugSupportedTypes);
            BaseElement[] tmp = new BaseElement[types.length];
            int i = 0;
            for (ObjectType type : types) {
                if (set.contains(type.getType())) {
                    tmp[i++] = type;
                }
            }

            // When every type matched (i equals the length), the original array is returned and
            // tmp is discarded.
            if (i < tmp.length) {
                types = new ObjectType[i];
                // arraycopy checks each element's type at runtime; this works because every
                // element stored in tmp came from an ObjectType array.
                System.arraycopy(tmp, 0, types, 0, i);
            }
        }
        return types;
    }

    @Override
    public ObjectCategory[] listCategories(String objectType) {
        QueryFactory factory = QueryFactory.getFactory(getConnectionType());
        return factory.listCategories(objectType);
    }


    @Override
    public CategoryInstance createCategoryInstance(ObjectCategory category) {
        XmlCategoryType type = (XmlCategoryType) category;
        // The version check runs first, using the category's maximum and minimum versions; the
        // object and feature checks then run left to right and stop at the first failure.
        if (DBUtil.checkVersion(getConnection(), type.getMaximumVersion(), type.getMinimumVersion())) {
            if (hasRequiredObjects(type) && hasRequiredFeatures(type)) {
                return new XmlCategoryInstance(this, (XmlCategoryType) category);
            }
        }
        // Null means the category does not apply to this connection.
        return null;
    }

    private boolean hasRequiredObjects(XmlCategoryType category) {
        // Each required object must pass hasAccess; the first one that fails returns false, and an
        // empty list passes.
        DBUtil u = DBUtil.getInstance(getConnection());
        for (String objectName : category.getRequiredObjects()) {
            if (!u.hasAccess(objectName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check that the specified features return true or false according to business logic.
     *
     * If the feature name is starts with an exclamation ('!') the test must fail.
     *
     * For example,
     *      <db:condition>partitionsSupported, !DB$SIDE_LICENSED</db:condition>
     * only requires that the partitionsSupported feature result in true, but the DB$SIDE_LICENSED
     * license must NOT be present.
     *
     * If the feature string contains commas, the string must be tokenized before it is passed to this method.
     *
     * @param category The category to check.
     */
    private boolean hasRequiredFeatures(final XmlCategoryType category) {
        // The connection is fetched once and reused for every feature test.
        final Connection connection = getConnection();

        // An empty feature list passes; the first failing feature stops the loop.
        for (String feature : category.getRequiredFeatures()) {
            if (!hasRequiredFeature(connection,feature)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check an individual feature.
     * @param connection The connection to test
     * @param feature The feature to check
     * @return True if the feature is found
     */
    private static boolean hasRequiredFeature(final Connection connection, final String feature) {
        // Trimming allows entries such as " !X " that are left over from splitting on commas.
        String testName = feature.trim();

        final boolean negative = testName.startsWith("!");
        if (negative) {
            testName = testName.substring(1);
        }
        // An empty name, or a bare "!", counts as satisfied and never queries the registry.
        if (testName.length() == 0) {
            return true;
        }

        // XOR applies the negation: enabled and not negated gives true, disabled and negated gives
        // true. For "!DB$SIDE_LICENSED" with that feature enabled, true ^ true gives false.
        return (DatabaseFeatureRegistry.isFeatureEnabled(connection, testName) ^ negative);
    }


    @Override
    public DBSchemasInstance getSchemasInstance(DBCatalogInstance catalog) {
        final DBSchemas schemas = QueryFactory.getFactory(getConnectionType()).getSchemas();
        final DBSchemasInstance schemasInstance =
            new XmlSchemasInstance(this, (XmlSchemasImpl) schemas, catalog);
        // A top-level schemas list takes the connection's initial context; under a catalog it
        // copies every property of that catalog instead.
        if (catalog == null) {
            updateWithInitialContext(schemasInstance);
        } else {
            updateFromParent(schemasInstance, catalog);
        }
        // Set after the context or parent copy.
        schemasInstance.setProperty("ConnectionType", getConnectionType());
        return schemasInstance;
    }

    @Override
    public DBSchemaInstance createSchemaInstance(String schemaName) {
        final DBSchemas schemas = QueryFactory.getFactory(getConnectionType()).getSchemas();
        // When the factory has no schemas descriptor, the schema instance is built with a null
        // descriptor.
        final DBSchemaInstance schema =
            new XmlSchemaInstance(this, (XmlSchemaImpl) ((schemas == null) ? null : schemas.getDBSchema()));
        // The initial context is applied after SCHEMA is set, and ConnectionType last.
        schema.setProperty("SCHEMA", schemaName);
        updateWithInitialContext(schema);
        schema.setProperty("ConnectionType", getConnectionType());
        return schema;
    }
    //catalog
    @Override
    public DBCatalogInstance createCatalogInstance(String schemaName) {
        final XmlCatalogsImpl catalogs =
            (XmlCatalogsImpl) QueryFactory.getFactory(getConnectionType()).getCatalogs();
        final XmlCatalogInstance catalog =
            new XmlCatalogInstance(this, (XmlCatalogImpl) catalogs.getDBSchema());
        // The name passed in is stored under the CATALOG key.
        catalog.setProperty("CATALOG", schemaName);
        updateWithInitialContext(catalog);
        catalog.setProperty("ConnectionType", getConnectionType());
        return catalog;
    }
    
    //catalog
    @Override
    public DBCatalogsInstance getCatalogsInstance() {
        final Catalogs catalogs =
           QueryFactory.getFactory(getConnectionType()).getCatalogs();
        final DBCatalogsInstance catalogsInstance =
           new XmlCatalogsInstance(this, (XmlCatalogsImpl) catalogs);
        // The catalogs list always takes the initial context, since it has no parent.
        updateWithInitialContext(catalogsInstance);
        catalogsInstance.setProperty("ConnectionType", getConnectionType());
        return catalogsInstance;
    }
    
    
    @Override
    public DatabaseObject getObjectDescriptor(String type) {
        final ObjectType obj = getObjectType(type);
        // Null for unknown types rather than an exception.
        return (obj == null) ? null : obj.getNode();
    }

    private void updateWithInitialContext(DBItemInstance instance) {
        // A null initial context leaves the instance unchanged.
        Map<String, Object> context = getConnectionInfo().getInitialContext();
        if (context != null) {
            updateProperties(instance, context);
        }
    }

    private void updateProperties(DBItemInstance instance, Map<String, Object> context) {
        for (Map.Entry<String, Object> p : context.entrySet()) {
            instance.setProperty(p.getKey(), p.getValue());
        }
    }

    private void updateFromParent(DBItemInstance instance, DBItemInstance parent) {
        // Copies every property of the parent, key by key, onto the child.
        for (String propertyName : parent.getPropertyKeys()) {
            instance.setProperty(propertyName, parent.getProperty(propertyName));
        }
    }

    /**
     * Placeholder folder for descriptors that are not XML-backed: it keeps only its type string,
     * lists no children, supports no filter, and clearFilter does nothing.
     */
    private static class DummyFolderInstance extends AbstractItemInstance
        implements DBFolderInstance {

        private String m_type;

        private DummyFolderInstance(ObjectFactory factory, DatabaseFolder folder,
                                    String objectType) {
            super(factory);
            setDescriptor(folder);
            m_type = objectType;
        }

        @Override
        public List<DBObjectInstance> getChildren(String[] objectNames, boolean optionalSchema) {
            return Collections.emptyList();
        }

        @Override
        public String getType() {
            return m_type;
        }

        @Override
        public List<DBChildInstance> listChildren() {
            // Delegates to the listener version with no listener.
            return listChildren(null);
        }

        @Override
        public List<DBChildInstance> listChildren(QueryProgressListener listener) {
            return Collections.emptyList();
        }

        @Override
        public boolean promptForFilter() {
            return false;
        }

        @Override
        public boolean isFiltered() {
            return false;
        }

        @Override
        public void clearFilter() {
        }

        @Override
        public boolean canHaveFilter() {
            return false;
        }
    }
}
