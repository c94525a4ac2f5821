/*
 * Maps keys built from a reflection name and an object type to IObjectCheck classes, and answers
 * create, alter and drop questions for database objects. Each public can* method first allows the
 * action when the object is Oracle and is either owned by the connection's user or reached through
 * a SYSDBA connection. Otherwise it looks up a handler class by the object's key, makes a new
 * instance and delegates to it. The map is static shared state, filled by the static initializer
 * and touched only inside synchronized methods. A type with no handler yields false.
 */
package oracle.dbtools.util.objectpriv;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.OracleConnection;

public class PermissionRegistry
{
  public static synchronized void registerHandler( String reflectionName, String objectType, Class<? extends IObjectCheck> claz )
  {
    // One class per key: registering the same reflection name and type again replaces the earlier
    // class.
    _registry.put(DBObject.getKey(reflectionName, objectType), claz);
  }
  
  /**
   * Takes an already built key, unlike registerHandler, which builds it from its two parts.
   */
  public static synchronized void unregisterHandler( String key )
  {
    _registry.remove( key );
  }
  
  public static synchronized IObjectCheck getInstanceFor( DBObject object )
  {
    String key = object.getKey();
    int index;
    // folder keys map to the handler of the contained object type
    if (  ( index = key.lastIndexOf( "_FOLDER" ) ) > 0 )
    {
      // Everything from the last "_FOLDER" on is dropped, so a key ending "TABLE_FOLDER" becomes
      // one ending "TABLE"; a match at index 0 is left alone because of the > 0 test.
      key = key.substring(  0, index );
    }
    Class<? extends IObjectCheck> claz = _registry.get( key );
    try
    {
      if ( claz == null )
      {
        return null;
      }
      // A new handler is built on each call through its no-argument constructor; an instantiation
      // failure is logged below and returns null, which the can* methods read as false.
      return claz.newInstance();
    } catch ( Exception e )
    {      
      Logger.getLogger(PermissionRegistry.class.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e); //$NON-NLS-1$
      return null;
    }

  }
  
  /**
   * True only when the stored properties for the object's connection carry role SYSDBA; missing
   * properties give false.
   */
  private static boolean isSYSDBA( DBObject object )
  { 
    Properties props = Connections.getInstance().getConnectionInfo( object.getConnectionName() );
    return props != null && "SYSDBA".equals( props.getProperty( "role" ) );
  }
  
  public static boolean canCreate( DBObject object )
  {
    // we are ok with owned objects
    if ( object.isOracle() && checkPrivs( object ) )
    {
      return true;
    }
    
    IObjectCheck check = getInstanceFor( object );
    
    // PrivCheck subclasses and XmlSchemaCheck allow create outright, so the result here mostly
    // depends on whether a handler is registered.
    return ( check != null && check.canCreate(object) );
    
  }
  
  public static boolean canAlter( DBObject object )
  {
    // we are ok with owned objects
    if ( object.isOracle() && checkPrivs( object ) && !object.getObjectType().equals( "XML SCHEMA" ) )
    {
      return true;
    }
    
    IObjectCheck check = getInstanceFor( object );
    
    return ( check != null && check.canAlter(object) );    
  }
  
  public static boolean canDrop( DBObject object )
  {
    // if an object is owned then we should be able to drop the thing
    if (object.isOracle() && checkPrivs(object)) {
    	return true;
   }
   // Reached for non-Oracle objects, and for objects that are neither owned nor reached as SYSDBA.
   IObjectCheck check = getInstanceFor(object);

    return (check != null && check.canDrop(object));

}
  
  /**
   * Ownership is tested before the SYSDBA role; a SQLException is logged and counts as no
   * privilege.
   */
  private static boolean checkPrivs( DBObject object )
  {
    try
    {
      return isOwnedObject( object ) || isSYSDBA( object );
    }
    catch( SQLException e )
    { 
      Logger.getLogger(PermissionRegistry.class.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e); //$NON-NLS-1$
      return false;
    }
  }

  /**
   * Compares the object's schema with the effective user of its connection, ignoring case. For an
   * OracleConnection with stored info, a proxy client name on the connection wins, then the stored
   * PROXY_USER_NAME, then the metadata user name. Any exception is logged and gives false.
   */
  private static boolean isOwnedObject( DBObject object ) throws SQLException
  {
    String owner = object.getSchemaName();
    String connName = object.getConnectionName();
    Connection conn = null;
    Connections conns = Connections.getInstance();
    try
    {

      //here technically we should release the connection
      conn = conns.getConnection( connName, false ); 
      String username = conn.getMetaData().getUserName();
      
      /*
       * when the connection is a proxy bridge, we need to replace the username
       * for the SID with the Proxy User Name But only in the case that the
       * username is the outer username and not the proxy username
       */
      if ( conn instanceof OracleConnection )
      {
        Properties info = conns.getConnectionInfo( connName );
        if ( info != null )
        {
          String pcName = ((OracleConnection) conn).getProperties().getProperty( "oracle.jdbc.proxyClientName" );
          if ( ModelUtil.hasLength( pcName ) )
          {
            username = pcName;
          } else
          {
            String proxyName = info.getProperty( "PROXY_USER_NAME" );
            if ( ModelUtil.hasLength( proxyName ) )
            {
              username = proxyName;
            }
          }
        }
      }

      // A null user or a null schema name means the object is not treated as owned.
      if(username == null || owner == null)
        return false;
      
      // Lower-casing both sides makes "Scott" and "SCOTT" compare equal.
      return username.toLowerCase().equals( owner.toLowerCase() );

    }
    catch( Exception e )
    {
      Logger.getLogger(PermissionRegistry.class.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e); //$NON-NLS-1$
      return false;
    }
  }

  /**
   * Must stay declared above the static block, because static initializers run in textual order
   * and registerHandler would otherwise find it null.
   */
  private static Map<String,Class<? extends IObjectCheck>> _registry = new HashMap<String,Class<? extends IObjectCheck>>();
  
  /**
   * Built-in handlers under the "Oracle" reflection name; the four PL/SQL unit types share
   * PlSqlCheck, and materialized view logs have their own key but reuse the materialized view
   * check.
   */
  static
  {
    registerHandler( "Oracle", "TABLE", TableCheck.class );
    registerHandler( "Oracle", "VIEW", ViewCheck.class );
    registerHandler( "Oracle", "INDEX", IndexCheck.class );
    registerHandler( "Oracle", "SEQUENCE", SequenceCheck.class );
    registerHandler( "Oracle", "PACKAGE", PlSqlCheck.class );
    registerHandler( "Oracle", "PACKAGE BODY", PlSqlCheck.class );
    registerHandler( "Oracle", "PROCEDURE", PlSqlCheck.class );
    registerHandler( "Oracle", "FUNCTION", PlSqlCheck.class );
    registerHandler( "Oracle", "TRIGGER", TriggerCheck.class );
    registerHandler( "Oracle", "TYPE", TypeCheck.class );
    registerHandler( "Oracle", "MATERIALIZED VIEW", MatViewCheck.class );
    registerHandler( "Oracle", "MATERIALIZED VIEW LOG", MatViewLogCheck.class );
    registerHandler( "Oracle", "SYNONYM", SynonymCheck.class);
    registerHandler( "Oracle", "DIRECTORY", DirectoryCheck.class);
    registerHandler( "Oracle", "XML SCHEMA", XmlSchemaCheck.class);
}
  
  
}
