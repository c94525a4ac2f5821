/*
 * Fixed answers for XML schemas: create and drop are allowed and alter is refused, and
 * PermissionRegistry keeps owners from bypassing that refusal.
 */
package oracle.dbtools.util.objectpriv;

import oracle.dbtools.raptor.utils.DBObject;

class XmlSchemaCheck implements IObjectCheck {

  
  @Override
  public boolean canAlter(DBObject object) {
    return false;
  }

  @Override
  public boolean canCreate(DBObject object) {
    return true;
  }

  @Override
  public boolean canDrop(DBObject object) {
    return true;
  }

}
