/*
 * Table alter check that runs a table-specific query and binds the object's owner and name
 * alongside the privilege.
 */
package oracle.dbtools.util.objectpriv;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.DBObject;

class TableCheck extends PrivCheck
{

  @Override
  protected Map<String,String> getAdditionalBinds( DBObject dbo )
  {
    // OWNER and NAME join PRIV1 and PRIV2; PRIV2 equals PRIV1 here because there is no secondary
    // name.
    Map<String,String> binds = new HashMap<String,String>();
    binds.put( "OWNER", dbo.getSchemaName() ); //$NON-NLS-1$
    binds.put( "NAME", dbo.getObjectName() ); //$NON-NLS-1$
    return binds;
  }

  @Override
  protected String getPrimaryPrivilegeName()
  {
    return "ALTER ANY TABLE"; //$NON-NLS-1$
  }

  @Override
  protected String getQuery( Connection conn )
  {
    if ( conn != null )
    {
      // Same null handling as the base getQuery; only the query name differs.
      Query query = s_xml.getQuery( "ALTER_TABLE_PRIVS", conn ); //$NON-NLS-1$
      if ( query != null )
      {
        return query.getSql();
      }
    }
    return null;
  }
}
