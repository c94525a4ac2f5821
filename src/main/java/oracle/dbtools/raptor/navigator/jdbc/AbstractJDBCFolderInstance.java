/*
 * Base for navigator folders backed by JDBC metadata, built around a JDBCDBFolder descriptor that
 * supplies the label and type. Subclasses implement getChildren to run a metadata query and return
 * one node per row. Filtering is switched off throughout.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.xml.AbstractItemInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;

public abstract class AbstractJDBCFolderInstance extends AbstractItemInstance implements DBFolderInstance{
  private JDBCDBFolder _dbItem;
  /**
   * Holds the first getChildren result for the filtered lookup. It stays null until that lookup is
   * first called.
   */
  private List<DBObjectInstance> _tables;
  
  public AbstractJDBCFolderInstance(ObjectFactory objFactory, JDBCDBFolder dbItem) {
    super (objFactory);
    _dbItem = dbItem;
  }
  
  /**
   * Implementations run a fresh metadata query on every call.
   */
  public abstract List<DBObjectInstance> getChildren();

  @Override
  public List<DBObjectInstance> getChildren(String[] itemTypes,
                                            boolean considerFilter) {
    // Only the first call queries. Later calls return the same list whatever itemTypes or
    // considerFilter are, until this instance is discarded.
    if(_tables == null){
      _tables = getChildren();
    }
    return _tables;
  }

  public String getLabel() {
    return _dbItem.getLabel();
  }

  @Override
  public String getType() {
    return _dbItem.getType();
  }

  @Override
  public DatabaseItem getDescriptor() {
    return _dbItem;
  }

  @Override
  public void clearFilter() {
    
  }

  @Override
  public boolean isFiltered() {
    return false;
  }

  @Override
  public boolean canHaveFilter() {
    return false;
  }

  @Override
  public List<DBChildInstance> listChildren() {
    ArrayList<DBChildInstance> ret = new ArrayList<DBChildInstance>();
    for(DBObjectInstance table: getChildren()){
      ret.add(table);
    }
    
    return ret;
  }

  @Override
  public boolean promptForFilter() {
    return false;
  }

  @Override
  public List<DBChildInstance> listChildren(QueryProgressListener listener) {
    ArrayList<DBChildInstance> ret = new ArrayList<DBChildInstance>();
    for(DBObjectInstance table: getChildren()){
      ret.add(table);
    }
    return ret;
  }
}
