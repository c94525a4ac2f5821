/*
 * Contract for an observable, viewable database node that holds the object instance it shows,
 * which can be set after creation.
 */
package oracle.dbtools.raptor.navigator.impl;

import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Subject;

public interface DatabaseNode extends DatabaseElement, Subject, DBObjectNode,
                                      ViewableElement
{
  public void setNodeInstance(DBObjectInstance objInst);
  
  public DBObjectInstance getNodeInstance();
}
