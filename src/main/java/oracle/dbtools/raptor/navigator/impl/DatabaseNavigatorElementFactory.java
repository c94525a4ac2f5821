/*
 * Builds navigator folders, object nodes and child elements from database URLs that encode
 * connection, catalog, schema, type and name. The connection name opens a connection, and the
 * ObjectFactory registered for the URL's protocol supplies type descriptors and instances, which
 * are wrapped into model objects. Type folders are cached per URL, and object nodes are obtained
 * from NodeFactory by URL. Errors are passed to ExceptionHandler and lead to null results.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.ObjectFactoryRegistry;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.WeakCache;

public final class DatabaseNavigatorElementFactory
{
  /**
   * The leading space matters: stripping it from a base type such as "PACKAGE BODY" leaves
   * "PACKAGE".
   */
  private static final String BODY_TAG = " BODY";

  private static WeakCache<URL, Folder> s_typeFolders = new WeakCache<URL, Folder>();

  private DatabaseNavigatorElementFactory()
  {
    super();
  }

  public static Folder getTypeFolder(URL url, DBFolderInstance folderInst) {
    // A cached folder is reused, but an ObjectFolder still has its folder instance replaced below
    // on every call.
    Folder typeFolder = s_typeFolders.get(url);
    if (typeFolder == null) {
      typeFolder =
          createTypeFolderImpl(url, folderInst != null ? (DatabaseFolder)folderInst.getDescriptor() : null);
    }
    if (typeFolder instanceof ObjectFolder) {
      if (folderInst == null) {
        // If no instance was passed, one is looked up through the connection; it may still be
        // null.
        folderInst = loadFolderInstance(url);
      }
      ((ObjectFolder)typeFolder).setFolderInstance(folderInst);
    }
    // This runs on cache hits as well as misses.
    s_typeFolders.put(url, typeFolder);
    return typeFolder;
  }

  @SuppressWarnings("unchecked")
  private static Folder createTypeFolderImpl(URL url, DatabaseFolder descriptor) {
    Folder model = null;
    // A missing descriptor, a missing implementation class or a failed instantiation all lead to a
    // plain ObjectFolder for the URL.
    if (descriptor != null) {
      Class<?> impl = descriptor.getImplementationClass();
      if (impl != null) {
        assert Folder.class.isAssignableFrom(impl);
        try {
          Folder folder = (Folder) impl.newInstance();
          if (Locatable.class.isAssignableFrom(impl)) {
            ((Locatable)folder).setURL(url);
          }
          model = folder;
        } catch (Exception e) {
          ExceptionHandler.handleException(e);
        }
      }
    }
    if (model == null) {
      model = new ObjectFolder(url);
    }
    return model;
  }

  private static DBFolderInstance loadFolderInstance(URL url) {
    String provider = DBURLFormatHelper.getConnectionName(url);
    String catalog = DBURLFormatHelper.getCatalog(url);
    String schema = DBURLFormatHelper.getSchema(url);
    String name = DBURLFormatHelper.getBaseType(url);

    DBFolderInstance folderInst = null;
    ObjectFactory factory = getFactory(url);
    if (factory != null) {
      DBSchemaInstance schemaInst = factory.createSchemaInstance(schema);
      if (catalog != null) {
        schemaInst.setProperty(DatabaseElement.CATALOG_KEY, catalog);
      }

      // The first type folder whose type equals the URL's base type is used; null is returned if
      // none match or no factory is available.
      for (DBFolderInstance folder : schemaInst.listTypeFolders()) {
        if (ModelUtil.areEqual(folder.getType(), name)) {
          folderInst = folder;
          break;
        }
      }
    }
    return folderInst;
  }

  public static DatabaseNode getObjectNode(URL url) {
    DatabaseNode node = null;
    String provider = DBURLFormatHelper.getConnectionName(url);
    ObjectFactory factory = getFactory(url);
    if (factory != null) {
      String baseType = DBURLFormatHelper.getBaseType(url);
      node = createNodeByType(url, baseType, factory);

      // When no node exists for a type ending in " BODY", the owning object is found under the
      // type without the suffix. Its BODY child becomes the node at the original URL, but only if
      // there is exactly one.
      if (node == null) {
        if (baseType.endsWith(BODY_TAG)) {
          // Try to fetch instance by using non-body type
          String type = baseType.substring(0, baseType.length() - BODY_TAG.length());
          // Same connection, catalog, schema and name, but with the stripped type.
          URL objUrl =
            DBURLFormatHelper.getURL(DBURLFormatHelper.getURL(url.getProtocol(), provider, DBURLFormatHelper.getCatalog(url),
                                                              DBURLFormatHelper.getSchema(url), type),
                                     DBURLFormatHelper.getName(url));
          DatabaseNode objNode = createNodeByType(objUrl, type, factory);
          if (objNode != null) {
            DBObjectInstance objInst = objNode.getNodeInstance();
            try {
              List<DBObjectInstance> types = objInst.listChildren("BODY");
              if (types != null && types.size() == 1) {
                node = createObjectNodeImpl(url, types.get(0));
              }
            } catch (Exception e) {
              ExceptionHandler.handleException(e);
            }
          }
        }
      }
    }
    return node;
  }

  private static Connection getConnection(String connectionName) {
    Connection conn = null;
    try {
      // A DBException is reported and yields null, which also makes getFactory return null.
      conn = Connections.getInstance().getConnection(connectionName);
    } catch (DBException e) {
      ExceptionHandler.handleException(e);
    }
    return conn;
  }

  private static ObjectFactory getFactory(URL url) {
    String protocol = url.getProtocol();
    String provider = DBURLFormatHelper.getConnectionName(url);
    ObjectFactory factory = null;
    Connection conn = getConnection(provider);
    if (conn != null) {
      factory = ObjectFactoryRegistry.getRegistry(protocol).getFactory(provider, conn);
    }
    return factory;
  }

  private static DatabaseNode createNodeByType(URL url, String type, ObjectFactory factory) {
    DatabaseNode node = null;
    // The loop does not stop at a match, so each matching type with folders is queried, and the
    // last result is returned; only its first folder is used.
    for (ObjectType objType : factory.listTypes()) {
      if (ModelUtil.areEqual(objType.getType(), type)) {
        DatabaseFolder[] folderItems = objType.getFolders();
        if( folderItems != null && folderItems.length > 0) {
          node = createNodeFromFolder(url, factory, folderItems[0]);
        }
      }
    }
    return node;
  }

  private static DatabaseNode createNodeFromFolder(URL url, ObjectFactory factory,
                                                   DatabaseFolder folderItem) {
    DatabaseNode node = null;
    // The folder instance is built for the folder's own type, then set to the URL's schema and
    // catalog before the query.
    DBFolderInstance folderInst = factory.createFolderInstance(folderItem.getType(), folderItem);
    if (folderInst != null) {
      folderInst.setProperty(DatabaseElement.SCHEMA_KEY, DBURLFormatHelper.getSchema(url));
      folderInst.setProperty(DatabaseElement.CATALOG_KEY, DBURLFormatHelper.getCatalog(url));
      // A SQLException is reported, while an AbortException is ignored; both leave the node null.
      try {
        // The query asks for the one name in the URL, and only the first returned instance is
        // wrapped.
        List<? extends DBObjectInstance> instances =
            folderInst.getChildren(new String[] { DBURLFormatHelper.getName(url) }, true);
        if (instances.size() > 0) {
          node = createObjectNodeImpl(url, instances.get(0));
        }
      } catch (SQLException e) {
        ExceptionHandler.handleException(e);
      } catch (AbortException e) {
      }
    }
    return node;
  }

  public static DatabaseNode createObjectNode(URL url, DBObjectInstance objInst) {
    DatabaseNode node = null;
    // The internal name is preferred, then NAME; with neither, no node is made.
    String name = (String) objInst.getProperty(DatabaseElement.INTERNAL_NAME_KEY);
    if (name == null) {
      name = (String) objInst.getProperty(DatabaseElement.NAME_KEY);
    }
    if (name != null) {
      String schema1 = DBURLFormatHelper.getSchema(url);
      String schema2 = (String) objInst.getProperty(DatabaseElement.SCHEMA_KEY);
      // If the instance reports a schema other than the URL's, the folder URL is rebuilt under
      // that schema before the name is appended.
      if (schema2 != null && ModelUtil.areDifferent(schema1, schema2)) {
        URL folderUrl =
          DBURLFormatHelper.getURL(url.getProtocol(), DBURLFormatHelper.getConnectionName(url), DBURLFormatHelper.getCatalog(url),
                                   schema2, DBURLFormatHelper.getBaseType(url));
        url = DBURLFormatHelper.getURL(folderUrl, name);
      } else {
        url = DBURLFormatHelper.getURL(url, name);
      }
      node = createObjectNodeImpl(url, objInst);
    }
    return node;
  }

  private static DatabaseNode createObjectNodeImpl(URL url, DBObjectInstance objInst) {
    DatabaseNode node = null;
    try {
      DatabaseObject descriptor = (DatabaseObject)objInst.getDescriptor();
      Class<?> impl = descriptor.getImplementationClass();
      // Descriptors without an implementation class get a plain ObjectNode.
      if (impl == null) {
        impl = ObjectNode.class;
      }
      assert Node.class.isAssignableFrom(impl);
      // NodeFactory supplies the node for this URL, and the given instance is then bound to it; a
      // class that is not a DatabaseNode fails the cast, is reported and gives null.
      node = (DatabaseNode) NodeFactory.findOrCreate(impl, url);
      node.setNodeInstance(objInst);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return node;
  }

  public static Element createChildElement(URL parentUrl, String type, DBChildInstance child) {
    DatabaseItem item = child.getDescriptor();
    // Object descriptors become full nodes under a type-folder URL built from the parent's
    // connection, catalog and schema plus the item's type, and createObjectNode then appends the
    // name. The type argument is used only in the other branch.
    if(item instanceof DatabaseObject) {
      URL url = DBURLFormatHelper.getURL(parentUrl.getProtocol(),
                                         DBURLFormatHelper.getConnectionName(parentUrl), 
                                         DBURLFormatHelper.getCatalog(parentUrl), 
                                         DBURLFormatHelper.getSchema(parentUrl),
                                         item.getType());
      return createObjectNode(url, (DBObjectInstance)child);
    } else {
      String name = (String) child.getProperty(DatabaseElement.NAME_KEY);
      URL url = DBURLFormatHelper.getChildURL(parentUrl, type, name);
      return new ChildObjectElement(url, child);
    }
  }
}
