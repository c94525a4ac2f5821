/*
 * A leaf node in the JDBC navigator tree. It keeps the descriptor given by the factory and lists
 * no children of any link type.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.xml.AbstractItemInstance;

public class JDBCObjectInstance extends AbstractItemInstance implements DBObjectInstance {

  private DatabaseItem _dbItem;

  public JDBCObjectInstance(ObjectFactory objFactory, JDBCDBItem dbItem) {
    super(objFactory);
    _dbItem = dbItem;
  }

  @Override
  public DatabaseItem getDescriptor() {
    return _dbItem;
  }

  @Override
  public List<DBChildInstance> listChildren(String linkType) {
    // Returns null, not an empty list, for every link type.
    return null;
  }

}
