/*
 * Contract for per-type handlers that answer whether an object may be created, altered or dropped;
 * PermissionRegistry instantiates and calls them.
 */
package oracle.dbtools.util.objectpriv;

import oracle.dbtools.raptor.utils.DBObject;

public interface IObjectCheck
{
  public boolean canCreate( DBObject object );
  
  public boolean canAlter( DBObject object );
  
  public boolean canDrop( DBObject object );
}
