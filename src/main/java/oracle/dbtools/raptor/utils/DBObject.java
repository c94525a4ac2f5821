/*
 * Describes one database object, either from a navigator element or from a navigator URL, and
 * derives its name, schema, type, folder type, connection and catalog. The URL constructor fills
 * every field at once and marks the object loaded. The element constructor defers that work to
 * loadDBData, which picks a process method by element class and then adds the id, connection type
 * and URL. Nearly every getter calls loadDBData first, so fields are filled on first use and kept.
 * getDictionary and getObjectBinds turn the derived values into maps keyed by the constants below,
 * and getDBObjectForName builds a URL-backed instance from a resolved name.
 */
package oracle.dbtools.raptor.utils;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.cloud.navigator.CloudObject;
import oracle.dbtools.raptor.navigator.CustomNode;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.CategoryFolder;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.runner.DBStarterFactory;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Database;
import oracle.javatools.db.IdentifierBasedID;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.util.ModelUtil;

/**
 * Simple representation of a DB object, which may be null depending on the properties used, a Node, Conn ,Database, SchemaObject (JDBC/OJDK)
 * Use instead of directly using other objects such as Database, Schema, StoredObject, SchemaObject, to provide a simple, consistent, default ways.
 *
 */
public final class DBObject
{   
  private static Logger LOGGER = Logger.getLogger(DBObject.class.getName());
    /**
     * Maps the Database to its connection name and delegates to the String overload.
     */
    public static DBObject getDBObjectForName(String name,Database db)
    {
      return getDBObjectForName(name, Connections.getInstance().getConnectionName(db));
    }
    /**
     * Returns null for a null or blank name, or when resolveName returns null; otherwise the
     * result is URL-backed and never reloads from a node.
     */
    public static DBObject getDBObjectForName(String name,String conn)
    {
      DBObject dbObj = null;
      if(name != null&&name.trim().length()>0)
      {
        Map<String, String> nameMap = DBUtil.getInstance(conn).resolveName(name);
        if(nameMap != null)
        {
          // The inner getURL builds the URL for connection, owner and type; the outer call appends
          // the object name to it.
          URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", conn, null,  nameMap.get("OWNER"), nameMap.get("OBJECT_TYPE")), nameMap.get("OBJECT_NAME"));
          LOGGER.info("Found:" + nameMap.get("OWNER") +"." + nameMap.get("OBJECT_TYPE")+"." + nameMap.get("OBJECT_NAME"));
          LOGGER.info("Found URL:" + url);
          dbObj = new DBObject(url);
        }
      }
      return dbObj;
    }
	public static final String DBOBJECT_KEY = "DB_OBJECT";
	/**
	 * These strings serve both as keys in the getDictionary map and, with a leading colon, as the
	 * bind placeholders that getObjectBinds looks for in a command.
	 */
	public static final String OBJECT_NAME_KEY = "OBJECT_NAME";
	public static final String OBJECT_TYPE_KEY = "OBJECT_TYPE";
	 
	public static final String OBJECT_FOLDER_TYPE_KEY = "OBJECT_FOLDER_TYPE";
	
	public static final String OBJECT_OWNER_KEY = "OBJECT_OWNER";
	public static final String COLUMN_NAME_KEY = "COLUMN_NAME";
	public static final String OBJECT_ID_KEY = "OBJECT_ID";
	public static final String CHILD_NAME_KEY = "CHILD_NAME";
	public static final String CONN_TYPE_KEY = "CONN_TYPE";
	public static final String CONNECTION_NAME = "CONNECTION_NAME";
	public static final String NEW_OBJECTVIEWER_FLAG = "NEW_OBJECTVIEWER_FLAG"; // key to force new oject viewer
	/**
	 * Element the data is derived from; null for URL-built objects until getElement resolves one.
	 */
	private Element m_node;
	private String m_name;
	private String m_schema;
	private String m_id;
	/**
	 * m_type carries a "_FOLDER" suffix for folder objects while m_folderType keeps the base type;
	 * m_childName is a sub-part such as a column or a log master.
	 */
	private String m_type, m_folderType, m_childName;
	private SchemaObject m_schemaObject;
	private Connection m_conn;
	private String m_connName;
	/**
	 * Built once by getDictionary and returned as the same map afterwards.
	 */
	private Map<String, Object> m_dict;
	private String m_connType;
	private String m_catalog;
	private boolean m_isValid;
	private URL m_url;
	
	/**
	 * Create a non connected DBObject
	 * @param url
	 */
	public DBObject(URL url) {
	  // m_loaded is set at the end, so loadDBData never replaces these URL-derived values even
	  // after getElement later resolves m_node.
	  m_url = url;
	  m_connName = DBURLFormatHelper.getConnectionName(url);
	  m_name = DBURLFormatHelper.getName(url);
	  String type = DBURLFormatHelper.getBaseType(url);
	  // A URL with no object name describes a folder, so base type TABLE gives m_type TABLE_FOLDER
	  // and m_folderType TABLE.
	  if(ModelUtil.hasLength(m_name)) {
	    m_type = type;
	  } else {
	    m_type = type + "_FOLDER";
	  }
	  m_folderType = type;
    m_schema = DBURLFormatHelper.getSchema(url);
    m_catalog = DBURLFormatHelper.getCatalog(url);
    m_isValid = true;
    m_loaded = true;
	}
	/**
	 * Viewer wrappers are replaced by their base node so that the instanceof dispatch in
	 * loadDBData sees the navigator node; nothing is loaded yet.
	 */
	public DBObject(Element n) {
	    if (n instanceof IViewerNode) {
	        m_node = ((IViewerNode)n).getBaseNode();
	    } else {
	        m_node = n;
	    }

	}


	/**
	 * Static copy of propertiesList property keys and values at activation (or direct load of dictionary)
	 * @return
	 */
	public Map<String, Object> getDictionary() {
        if (m_dict == null) {
            // Loads first so that m_folderType and the other fields are set before they are read
            // below.
            loadDBData();
            m_dict = new HashMap<String, Object>();
            // Entries are added in this order: node properties, folder properties, factory global
            // binds, custom node dictionary, then the standard keys; a later put replaces an
            // earlier value for the same key.
            if((m_node instanceof DatabaseNode)) {
              DBItemInstance itemInstance = ((DatabaseNode)m_node).getNodeInstance();
			  if(itemInstance != null) {
	              for (String key : itemInstance.getPropertyKeys() ) {
	            	  m_dict.put(key, itemInstance.getProperty(key));
	              }
			  }	  
            }
						
			// add dict from ObjectFolder node
			if (m_node instanceof ObjectFolder) {
				DBItemInstance itemInstance = ((ObjectFolder)m_node).getFolderInstance();	            	
		        for (String key : itemInstance.getPropertyKeys() ) {
		        	m_dict.put(key, itemInstance.getProperty(key));
		        }				
			}

            // add the global binds of the object factory, if there is one
            ObjectFactory objectFactory = ObjectFactory.getFactory(getConnectionName(), getConnection());
            if (objectFactory != null) {
                m_dict.putAll(objectFactory.getGlobalBindMap());
            }
			if((m_node instanceof CustomNode) && ((CustomNode)m_node).getDict() != null) {
				// add in custom node specific properties
				m_dict.putAll(((CustomNode)m_node).getDict());
			}
			
			// CONNECTION objects use the connection name derived from the object name
			if( m_type != null && m_type.equals("CONNECTION") ) {
				// For CONNECTION objects the object name is passed through
				// Connections.getConnectionName before it is stored.
				m_dict.put(OBJECT_NAME_KEY, Connections.getConnectionName(getObjectName()));
			} else {
				m_dict.put(OBJECT_NAME_KEY, getObjectName());
			}
			
            m_dict.put(OBJECT_TYPE_KEY, getObjectType());
            m_dict.put(OBJECT_OWNER_KEY, getSchemaName());
            // COLUMN_NAME and CHILD_NAME both receive the child name.
            m_dict.put(COLUMN_NAME_KEY, getChildName());
            m_dict.put(OBJECT_ID_KEY, getObjectId());
            m_dict.put(CHILD_NAME_KEY, getChildName());
            m_dict.put(OBJECT_FOLDER_TYPE_KEY, m_folderType);
            m_dict.put(CONNECTION_NAME, Connections.getInstance().getConnectionName(getConnectionName()));
            
        }
        return m_dict;
    }
	/**
	 * Returns a new map on every call, holding only the keys whose ":KEY" placeholder appears in
	 * cmd past its first character.
	 */
	public Map<String, Object> getObjectBinds(String cmd) {
	  loadDBData();
	  Map<String, Object> binds = new HashMap<String, Object>();
	  
	  // For cmd "select * from t where owner = :OBJECT_OWNER", only OBJECT_OWNER is added, with
	  // the schema name as its value.
	  if(cmd.indexOf(":" + OBJECT_NAME_KEY) >0)
	    binds.put(OBJECT_NAME_KEY, getObjectName());
      if(cmd.indexOf(":" + OBJECT_OWNER_KEY) >0)
        binds.put(OBJECT_OWNER_KEY, getSchemaName());
      if(cmd.indexOf(":" + OBJECT_ID_KEY) >0)
        binds.put(OBJECT_ID_KEY, getObjectId());
      if(cmd.indexOf(":" + OBJECT_TYPE_KEY) >0)
        binds.put(OBJECT_TYPE_KEY, getObjectType());
      return binds;
	}
	
    /**
	 *Is the DBObject valid for user to act on
	 * @return 
	 */
	public boolean isValid() {
	    // m_isValid becomes false when the element matches no branch in loadDBData, or when a
	    // DatabaseNode has no TYPE property.
	    loadDBData();
	    return m_isValid;
	}
	
    private boolean  m_loaded = false;
	
	/**
	 * Runs at most once per instance; synchronized so that concurrent getters do not fill fields
	 * twice.
	 */
	public synchronized void loadDBData() {
	  if(m_loaded)
	    return;
	  m_isValid = true;
	  // The first matching instanceof branch wins, so the order decides the handling of an element
	  // that belongs to several of these classes.
	  if ((m_node instanceof DatabaseNode)) {
		  processObjectNode((DatabaseNode)m_node);
      } else if(m_node instanceof ObjectFolder) {
          processObjectFolder((ObjectFolder)m_node);
      } else if(m_node instanceof OtherSchemasFolder) {
          processOtherSchemasFolder((OtherSchemasFolder)m_node);
      } else if(m_node instanceof DatabaseConnection) {
          processConnectionNode((DatabaseConnection)m_node);
      } else if(m_node instanceof SchemaFolder) {
          processSchemaFolder((SchemaFolder)m_node);
      } else if(m_node instanceof CategoryFolder ) {
          processCategoryFolder((CategoryFolder)m_node);
      } else if(m_node instanceof ObjectNode ) {
          processObjectNode((ObjectNode)m_node);
      } else if (m_node instanceof CustomNode){
          processCustomNode((CustomNode)m_node); 	  
	  } else if (m_node instanceof ChildObjectElement){
          processChild((ChildObjectElement)m_node); 
      } else if (m_node instanceof CatalogFolder){
          processCatalogFolder((CatalogFolder)m_node); 
        } else if (m_node instanceof CloudObject) {
            processCloudObject((CloudObject)m_node);
	  } else {
        m_isValid = false;
      }
      
      
      // For database elements, the ConnectionType property fills m_connType only when no process
      // method set it, while m_id is always replaced and becomes null when OBJECT_ID is missing.
      if(m_node instanceof DatabaseElement) {
          DatabaseElement element = (DatabaseElement)m_node;
          if(m_connType == null)
            m_connType = (String)element.getProperty("ConnectionType");
          
          m_id = element.getProperty("OBJECT_ID")!=null ? element.getProperty("OBJECT_ID").toString() : null;
      }
      
      // Public synonyms belong to the PUBLIC schema whatever schema the element reported.
      if (m_type != null && m_type.equals("PUBLIC_SYNONYM"))
      {
    	  m_schema = "PUBLIC";
      }
      
      if (m_node instanceof Locatable) 
      {
    	  // A Locatable element's URL replaces any URL set by a process method.
    	  m_url = ((Locatable)m_node).getURL();
      }
      // Set only after every step has finished, so an exception above leaves it false and the next
      // getter retries the load.
      m_loaded = true;
    }
    
    /**
     * Cloud objects supply only type and name; schema and connection fields remain null.
     */
    private void processCloudObject(CloudObject cloudObject) {
        m_type = cloudObject.getObjectType();
        m_name = cloudObject.getName();
    }

    /**
     * The catalog name serves both as the object name and as m_catalog, and both come from the
     * element URL.
     */
    private void processCatalogFolder(CatalogFolder element) {
      m_type = "CATALOG";
      m_folderType = m_type;
      m_url = element.getURL();
      m_connName = DBURLFormatHelper.getConnectionName(m_url);
      m_connType = element.getCatalogInstance().getObjectFactory().getConnectionType();
      m_name = DBURLFormatHelper.getCatalog(m_url);
      m_catalog =  DBURLFormatHelper.getCatalog(m_url);
         
    }
    private void processChild(ChildObjectElement element) {
      // m_name is the parent object's name, and the child's own name goes to m_childName.
      m_name = (String)element.getProperty("OBJECT_NAME");
      m_schema =  (String)element.getProperty("SCHEMA");
      m_type =(String)element.getProperty("TYPE");
      m_folderType = m_type;
      m_connName = DBURLFormatHelper.getConnectionName(element.getURL());
      m_connType = (String)element.getProperty("ConnectionType");
      m_catalog =  (String)element.getProperty("CATALOG");
      m_childName = (String)element.getProperty("NAME");
    }
	private void processCustomNode(CustomNode element) {
	  m_type = element.getObjectType();
	  m_folderType = m_type;
	  m_connType = element.getConnType();
	  m_connName = element.getConnectionName();
	  m_name = element.getObjectName();
	  m_schema = element.getSchemaName();
	  m_conn = element.getConn();
	  
	}
	/**
	 * The qualified connection name serves both as object name and as connection name; the schema
	 * comes from the live factory when the connection is open, otherwise from the stored "user"
	 * property.
	 */
	private void processConnectionNode(DatabaseConnection element) {
		
		m_type = "CONNECTION";
		m_folderType = m_type;
		m_name = element.getQualifiedConnectionName();
		m_connName = element.getQualifiedConnectionName();
		Properties props=null;
		try{
			if(element.isConnectionOpen()) {
			  // connection is open so can get metdata
			  ObjectFactory objectFactory = ObjectFactory.getFactory(m_connName, element.getConnection());
			  m_connType = objectFactory.getConnectionType();
			  m_schema = objectFactory.getSchema();
			} else {
			  props = Connections.getInstance().getConnectionInfo(m_connName);
				if(props != null)
				    m_schema = props.getProperty("user");
			}
		}
		catch(IOException e){
		    // On IOException the failure is only logged, and m_schema and m_connType keep their
		    // earlier values.
		    LOGGER.severe("Could not read node:" + e.getMessage());
		}
	}
  private void processOtherSchemasFolder(OtherSchemasFolder element) {
      
      // Only type and connection name are known for this folder.
      m_type = "USER_FOLDER";
      m_folderType = m_type;
      m_connName = element.getConnectionName();
  }
	private void processSchemaFolder(SchemaFolder element) {
		
		m_type = "USER";
		m_folderType = m_type;
		m_connName = (String)element.getProperty("ConnectionName");
		m_schema = (String)element.getProperty("SCHEMA");
	}

	private void processCategoryFolder(CategoryFolder element) {
		
		// The category string is used directly as both the type and the folder type.
		m_type = element.getCategory();
		m_folderType = m_type;
		m_connName = (String)element.getProperty("ConnectionName");
		m_schema = (String)element.getProperty("SCHEMA");
	}
    private void processObjectFolder(ObjectFolder element) {
        // Folder types are suffixed, so an object type VIEW gives m_type VIEW_FOLDER and
        // m_folderType VIEW.
        m_type =element.getObjectType() + "_FOLDER";
        m_folderType = element.getObjectType();
        m_connName = (String)element.getProperty("ConnectionName");
        m_schema = (String)element.getProperty("SCHEMA");
       
    }
	/**
	 * A DBException is passed to ExceptionHandler and the caller gets null.
	 */
	private static Connection getConnection(String connName){
		try{
			return Connections.getInstance().getConnection(connName);
		}
		catch(DBException e){
			ExceptionHandler.handleException(e);
			return null;
		}
	}
	private void processObjectNode(DatabaseNode element) {
		
		m_name = (String)element.getProperty("NAME");
		m_schema = (String)element.getProperty("SCHEMA");
		m_type = (String)element.getProperty("TYPE");
		m_folderType = m_type;
		m_connName = (String)element.getProperty("ConnectionName");
		m_connType = (String)element.getProperty("ConnectionType");
		m_catalog = (String)element.getProperty("CATALOG");
		// An element without a TYPE property is marked invalid; for a materialized view log the
		// MASTER property becomes the child name.
		if(m_type != null){
		  if(m_type.equalsIgnoreCase("materialized view log"))
		    m_childName = (String)element.getProperty("MASTER");
		} else
          m_isValid = false;
		
	}
	public URL getURL() {
	    loadDBData();
	    return m_url;
	}
	/**
	 * Node of the current object - may return null if new object has not had any node assigned to it yet
	 * @return
	 */
	public Node getNode() {
	    Element elem = getElement();
		return (elem instanceof Node) ? (Node)elem : null;
	}    
    /**
     * Get Viewer or Node
     * @return
     */
	public Element getElement() {
      // URL-built objects get their navigator element looked up on first request and keep it.
      if(m_node == null && m_url !=null)
        m_node = DatabaseNavigatorElementFactory.getObjectNode(m_url);
      return m_node;
	}


	public void setNode(Node node) {
		m_node = node;
		loadDBData();
	}
	public String getObjectName() {
	  loadDBData();
		return m_name;
	}
	public String getSchemaName() {
      loadDBData();
		return m_schema;
	}
    public String getObjectId() {
      loadDBData();
      // When no id was loaded, it falls back to the schema object's identifier, which is cached
      // only for IdentifierBasedID; otherwise it stays null and the lookup repeats on the next
      // call.
      if(m_id == null) {
        // if we don't have id then a nasty long operation might allow us to find it
        SchemaObject so = getSchemaObject();
        if(so != null)
        {
          DBObjectID dbobj = so.getID();
          if (dbobj instanceof IdentifierBasedID){
            m_id = ((IdentifierBasedID)dbobj).getIdentifier().toString();
          }
        }
      }
        return m_id;
    }
    
	public String getObjectType() {
      loadDBData();
      return m_type;
	}
	public String getObjectFolderType() {
      loadDBData();
		return m_folderType;
	}
	public String getChildName() {
      loadDBData();
		return m_childName;
	}

	public SchemaObject getSchemaObject() {
      loadDBData();
		// Looked up by type, schema and name, and cached once found; on DBException the failure is
		// logged and null is returned, so the next call tries again.
		if(m_schemaObject == null) {
			try {
			  Database db = getDatabase();
			  if(db != null)
                m_schemaObject = db.getObject(m_type, db.getSchema(m_schema), m_name); 
			} catch (DBException e) {
			  LOGGER.severe("Could not get schema Object:" + e.getMessage());
			}
		}
		return m_schemaObject;
	}
	public Database getDatabase() {
      loadDBData();
      Database db = null;
		try {
			 // Gives null when the lookup throws DBException.
			 db = Connections.getInstance().getDatabase(m_connName);
		} catch (DBException e) {
          
		}
		return db;
	}
	public Connection getConnection() {
      loadDBData();
      // Fetched again on every call, and m_conn is overwritten with the result.
      m_conn = getConnection(m_connName);
		return m_conn;
	}


	public boolean isConnected() {
      return Connections.getInstance().isConnectionOpen(m_connName);
	}

	public String getConnectionName() {
      loadDBData();
      return m_connName;
	}
	private boolean isOracleImpl() {
      loadDBData();
      return Connections.getInstance().isOracle(getConnectionName());
    }
	public String getConnectionType() {
	     loadDBData();
      // Resolution order: the value already loaded, then "Oracle" for an Oracle connection, then
      // the stored RaptorConnectionType property; a found value is cached.
      if(m_connType == null) {
        if(isOracleImpl())
            m_connType = "Oracle";
        else {
          if(m_connName != null) {
            Properties props = Connections.getInstance().getConnectionInfo(m_connName);
            if(props != null)
             m_connType = props.getProperty("RaptorConnectionType");    
          }
        }
      }
      return m_connType;
    }
	public String getCatalog() {
      loadDBData();
      return null;
    }

	
	public boolean isOracle() {
      loadDBData();
		// Uses the loaded connection type when there is one; otherwise it asks Connections.
		return (m_connType != null) ?
	             "Oracle".equals(m_connType) : isOracleImpl();
	}
	public boolean isTimesTen() {
       loadDBData();
       return Connections.getInstance().isTimesTen(getConnectionName());
	}
	/**
	 * Create a key for the combination of ConnectionType for the current ObjectNode#getObjectType()
	 * 
	 * @return
	 */
	public String getKey(){
	      loadDBData();
	    // For an Oracle connection and type TABLE this gives "Oracle#TABLE".
	    return getKey(getConnectionType(), getObjectType());
	}
	
	/**
	 * Create key by combining Connection type with the ObjectType <connType>#<objectType> 
	 * for use as a key to Map like structures
	 * @param connType
	 * @param objectType
	 * @return combined key, can be parsed to parts by splitting on '#'
	 */
	public static String getKey(String connType, String objectType){
	    return connType + "#" + objectType;
	}
	
	public String getDBVersion() {
      loadDBData();
      try {
		// Any exception, including a missing connection, gives null.
		return DBUtil.getDbVersion(Connections.getInstance().getConnection(getConnectionName())).toCanonicalString();
	} catch (Exception e) {
		// no version available
		return null;
	}	
    }
	
	/**
	 * Null-safe equality: two nulls are equal, and null never equals a non-null value.
	 */
	private static boolean checkVals(String a, String b) {
	  if(a== null)
	    if(b == null)
	      return true;
	    else
	      return false;
      return a.equals(b);
	}
	/**
	 * DBObjectComparison - use when need copmare two IDBObject instances (which may not be 'equal' if different instances for same object.
	 * - non static so can apply to DBObject
	 * @param dbObject
	 * @return
	 */
	public boolean checkQualifiedNameEquals(DBObject dbObject) {
	  loadDBData();
		if(dbObject == null)
			return false;
		// URLs are compared as strings, so two objects without a URL both give "null" and match on
		// that field.
		if(checkVals(String.valueOf(dbObject.getURL()) , String.valueOf(getURL())) &&
		   checkVals(dbObject.getObjectName(),getObjectName()) &&
		   checkVals(dbObject.getConnectionName(),getConnectionName()) &&
		   checkVals(dbObject.getSchemaName(),getSchemaName()) )
			return true;
		return false;
	}
	
    public boolean isActionAllowed(){
      // Actions are refused while a debug session is active on this object's connection.
      return !DBStarterFactory.isDebugSessionActive(m_connName);
    }
}
