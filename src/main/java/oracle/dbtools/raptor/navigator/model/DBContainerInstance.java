/*
 * Lists an item instance's children, with or without a progress listener, and manages a filter on
 * them; both listing calls can throw SQLException or AbortException.
 */
package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;
import java.util.List;

import oracle.dbtools.raptor.query.QueryProgressListener;

public interface DBContainerInstance extends DBItemInstance {
  List<? extends DBChildInstance> listChildren()throws SQLException, AbortException;
  
  List<? extends DBChildInstance> listChildren(QueryProgressListener listener)throws SQLException, AbortException;
  
  boolean promptForFilter();
  
  boolean isFiltered();
  
  void clearFilter();
  
  boolean canHaveFilter();
  
}
