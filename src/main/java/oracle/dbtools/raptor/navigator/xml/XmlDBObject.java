/*
 * A DatabaseObject that also reports the DBObjectInstance subclass to use for it.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;

public interface XmlDBObject extends DatabaseObject {
    Class<? extends DBObjectInstance> getDBObjectInstanceClass();
}
