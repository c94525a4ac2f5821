/*
 * Base handler that allows create and drop without checking and decides alter by running a query
 * taken from an XML resource on the object's connection. Subclasses supply the privilege names and
 * may replace the query or add binds. The query's single column is read as a count, and a count
 * above zero allows the alter.
 */
package oracle.dbtools.util.objectpriv;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.DBObject;

abstract class PrivCheck implements IObjectCheck
{
  /**
   * Loaded once and shared by every subclass and instance.
   */
  protected static final QueryXMLSupport s_xml = QueryXMLSupport.getQueryXMLSupport( "/oracle/dbtools/util/objectpriv/source.xml" );

  protected abstract String getPrimaryPrivilegeName();

  protected String getSecondaryPrivilegeName()
  {
    return null;
  }

  @Override
  public boolean canAlter( DBObject object )
  {

    String sql = getQuery( object.getConnection() );
    if ( sql != null )
    {
      Map<String, String> binds = new HashMap<String, String>();
      String privName = getPrimaryPrivilegeName();
      binds.put( "PRIV1", privName );
      String privName2 = getSecondaryPrivilegeName();
      // With no secondary name PRIV2 repeats PRIV1; an index check binds the same privilege to
      // both.
      binds.put( "PRIV2", privName2 != null ? privName2 : privName );

      // Subclass binds go in last, so a subclass bind that reuses PRIV1 or PRIV2 would replace it.
      binds.putAll( getAdditionalBinds( object ) );
      DBUtil dbutil = DBUtil.getInstance( object.getConnection() );
      String ret = dbutil.executeReturnOneCol( sql, binds );
      // A null result, a null connection or no query for this connection all end in false.
      if ( ret != null )
      {
        return Integer.valueOf( ret ) > 0;
      }
    }

    return false;
  }  

  protected String getQuery( Connection conn )
  {
    if ( conn != null )
    {
      Query query = s_xml.getQuery( "ALTER_PRIVS", conn );
      if ( query != null )
      {
        return query.getSql();
      }
    }
    return null;
  }

  protected Map<String,String> getAdditionalBinds( DBObject obj )
  {
    return Collections.emptyMap();
  }

  @Override
  public boolean canCreate( DBObject object )
  {    
    return true;
  }

  @Override
  public boolean canDrop( DBObject object )
  {
    return true;
  }
  
}
