/*
 * Builds navigator URLs for schema objects that come from Database providers, using the provider's
 * qualified connection name. createURL and canCreateURL share the same provider check, so they
 * accept the same providers. The URL joins the navigator protocol, the connection, the schema, the
 * object type and the object name.
 */
package oracle.dbtools.raptor.navigator.net;

import java.net.URL;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.db.DBURLFactory;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * This is an implementation of oracle.javatools.db.DBObjectProvider based
 * DBURLFactory Helper which works for Navigator DBObjects
 *
 */
public class DBURLFactoryHelper implements DBURLFactory.Helper {

  public URL createURL(DBObjectProvider provider, SchemaObject object, String name) {

    String connectionName = getConnectionName(provider);
    // Providers that are not Database instances yield null here.
    if (connectionName == null) {
      return null;
    }

    String type = object.getType();
    // Example: a PACKAGE requested with the name "Body" is addressed as PACKAGE BODY, and a TYPE
    // as TYPE BODY; every other type or name keeps the object's own type.
    if ("Body".equals(name)) {
      // For packages and types, a body request maps to the body type
      if ("PACKAGE".equals(type)) {
        type = "PACKAGE BODY";
      } else if ("TYPE".equals(type)) {
        type = "TYPE BODY";
      }
    }

    Schema schema = object.getSchema();
    String schemaName = schema.getName();
    String objectName = object.getName();
    // Catalog is passed as null; the object name is appended to the path of the base URL built
    // from the connection, schema and type.
    URL url =
        DBURLFormatHelper.getURL(DBURLFormatHelper.getURL(DBURLFileSystemHelper.DB_PROTOCOL,
                                                          connectionName, null, schemaName,
                                                          type),
                                                          objectName);
    return url;
  }

  public boolean canCreateURL(DBObjectProvider provider) {
    return getConnectionName(provider) != null;
  }

  private String getConnectionName(DBObjectProvider provider) {
    // Our implementation only works with Database DBObjectProviders
    String connectionName = null;
    if (provider instanceof Database) {
      Database db = (Database)provider;
      // The key is built from both the Database's connection store and its connection name.
      connectionName = Connections.ConnectionKey.createConnectionKey(db.getConnectionStore(),db.getConnectionName()).getQualifiedName();
    }
    return connectionName;
  }

}
