/*
 * Navigator factory for a generic JDBC connection. It builds the schema, folder and node instances
 * that make up the tree. The object types are read lazily from DatabaseMetaData: one per distinct
 * table type, plus PROCEDURE when the driver supports stored procedures. Each type carries a
 * folder descriptor and a node descriptor. Folder and node creation depend on those descriptors
 * being the JDBC ones, because of the casts. Catalogs and schemas are mapped once, at
 * construction. Catalog-level lookups return null.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.ModelUtil;

public class JDBCNavProvider extends ObjectFactory {
    
    static final Logger LOGGER = Logger.getLogger(JDBCNavProvider.class.getName());
    
    /**
     * Maps a catalog name to the schema names reported under it. A catalog can have an empty list,
     * and the key can be null when the driver gives no catalog for a schema.
     */
    private Map<String, List<String>> m_catalogsAndSchemas;
    
    public JDBCNavProvider(ConnectionInfo connectionInfo,
                           ConnectionType conectionType) {
        super(connectionInfo, conectionType);
        // Runs during construction, so the connection from the superclass must already be usable
        // here. If the metadata cannot be read, the map stays null.
        initCatalogs();
    }

    @Override
    public DBSchemaInstance createSchemaInstance(String type) {
        // The argument is stored as the SCHEMA property, so it is a schema name rather than an
        // object type.
        DBSchemaInstance schInst = new JDBCSchemaInstance(this);
        schInst.setProperty("SCHEMA", type);
        schInst.setProperty("ConnectionType", getConnectionType());
        return schInst;
    }

    @Override
    public DBCatalogInstance createCatalogInstance(final String catName) {
        return null;
    }

    @Override
    public DBChildInstance createChildInstance(String connName, String name) {
        return null;
    }

    @Override
    public DBFolderInstance createFolderInstance(String itemType,
                                                 DatabaseFolder dbFolder) {
        DBFolderInstance folderInst;
        // Only PROCEDURE gets the procedure folder. Every table type, such as TABLE or VIEW, gets
        // a table folder. The cast requires the descriptor made by JDBCObjectType.
        if ("PROCEDURE".equals(itemType)) {
            folderInst = new JDBCProceduresFolderInstance(this, (JDBCDBFolder)dbFolder);
        } else {
            folderInst = new JDBCTableFolderInstance(this, (JDBCDBFolder)dbFolder);
        }

        folderInst.setProperty("TYPE", itemType);
        return folderInst;
    }

    @Override
    public DBObjectInstance createNodeInstance(String type) {
        // getObjectDescriptor returns the node of the matching JDBCObjectType, which is a
        // JDBCDBItem. A type not found in m_types gives a null descriptor.
        DBObjectInstance objInst =
            new JDBCObjectInstance(this, (JDBCDBItem)getObjectDescriptor(type));

        objInst.setProperty("TYPE", type);
        return objInst;
    }

    @Override
    public DBCatalogsInstance getCatalogsInstance() {
        return null;
    }

    @Override
    public DatabaseObject getObjectDescriptor(String type) {
        ObjectType objType = this.getObjectType(type);
        return objType != null ? objType.getNode() : null;
    }

    @Override
    public DBSchemasInstance getSchemasInstance(DBCatalogInstance catInst) {
        return null;
    }

    /**
     * The requested type is ignored, so every call gets the full list.
     */
    @Override
    protected ObjectType[] listTypesImpl(String oType) {
        return this.listTypes();
    }

    /**
     * Starts as null and is filled once by initTypes on first use.
     */
    private List<JDBCObjectType> m_types;

    @Override
    public ObjectType[] listTypes() {
        if (m_types == null) {
            initTypes();
        }
        return m_types.toArray(new JDBCObjectType[] { });
    }

    private ObjectType getObjectType(String oType) {
        assert oType != null;
        if (m_types == null) {
            initTypes();
        }
        // A linear scan in m_types order that returns the first type whose name matches.
        for (JDBCObjectType t : m_types) {
            if (ModelUtil.areEqual(oType, t.getType())) {
                return t;
            }
        }
        return null;
    }

    private void initTypes() {
        // The list is assigned before the queries run. If a query fails, the list keeps whatever
        // was added and is never rebuilt, so the failure is not retried.
        m_types = new ArrayList<JDBCObjectType>();
        ResultSet rs = null;
        try {
            DatabaseMetaData dbmd = this.getConnection().getMetaData();
            rs = dbmd.getTableTypes();

            String dbType = this.getConnectionType();
            Icon folderIcon = RaptorImagesArb.getIcon("TABLE_FOLDER");
            Icon itemIcon = OracleIcons.getIcon("table.png");

            // The set removes duplicate type names. For example, if the driver returns TABLE,
            // VIEW, TABLE, two types are created. HashSet gives no fixed order for them.
            Set<String> tableTypes = new HashSet<String>();
            while (rs.next()) {
                tableTypes.add(rs.getString(1));
            }

            for (String ttype : tableTypes) {
                m_types.add(new JDBCObjectType(dbType, ttype, folderIcon,
                                               itemIcon));
            }

            // PROCEDURE is appended after all table types, and only when the driver reports stored
            // procedure support.
            if (dbmd.supportsStoredProcedures()) {
                m_types.add(new JDBCObjectType(dbType, "PROCEDURE",
                                               folderIcon, itemIcon));
            }
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception ex) {
            }
        }
    }

    public boolean isShowAllSchemasAtTopLevel() {
        return super.isShowAllSchemasAtTopLevel();
    }

    public boolean isSupportsCatalog() {
        return super.isSupportsCatalog();
    }

    public boolean isShowOtherSchemas() {
        return super.isShowOtherSchemas();
    }

    /**
     * Returns null when the metadata call fails, after reporting the exception.
     */
    private DatabaseMetaData getMetaData() {
        DatabaseMetaData metaData = null;
        Connection conn = this.getConnection();
        try {
            metaData = conn.getMetaData();
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        }
        return metaData;
    }
    
    /**
     * Maps each catalog to the schemas reported for it by the driver's
     * metadata (getCatalogs and getSchemas).
     */
    private void initCatalogs () {
      if (m_catalogsAndSchemas==null) {
        DatabaseMetaData metaData = getMetaData();
        if (metaData!=null) {
        ResultSet rs=null;
        try {
          // The map is created before getCatalogs runs, so the schema pass below can use it even
          // if listing the catalogs fails.
          m_catalogsAndSchemas = new HashMap<String, List<String>> ();
          rs=metaData.getCatalogs();
          while (rs.next()) {
            // Each catalog starts with an empty list, so catalogs that have no schemas still
            // appear as keys.
            m_catalogsAndSchemas.put(rs.getString(1), new ArrayList<String>());
          }
        } catch (SQLException e) {
          //ignore
        } finally {
          try {
            if (rs!=null) rs.close();
            rs=null;
          } catch (Exception e) { }
        }
        try {
          // In the JDBC standard, getSchemas gives TABLE_SCHEM in column 1 and TABLE_CATALOG in
          // column 2.
          rs=metaData.getSchemas();
          while (rs.next()) {
            String schema=rs.getString(1);
            String catalog=rs.getString(2);
            List<String> catalogs=m_catalogsAndSchemas.get(catalog);
            // A catalog that was absent from getCatalogs, including a null catalog, gets its list
            // created here.
            if (catalogs==null) {
              catalogs=new ArrayList<String>();
              m_catalogsAndSchemas.put(catalog, catalogs);
            }
            catalogs.add(schema);
          }
        } catch (SQLException e) {
          //ignore
        } finally {
          try {
            if (rs!=null) rs.close();
            rs=null;
          } catch (Exception e) { }
        }   
        }
      }
    }
}
