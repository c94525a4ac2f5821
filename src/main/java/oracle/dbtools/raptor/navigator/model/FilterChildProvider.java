/*
 * Lists the children of a navigator node for a filter string; it can throw AbortException or
 * SQLException.
 */
package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;
import java.util.List;

import oracle.dbtools.raptor.navigator.impl.DatabaseNode;

public interface FilterChildProvider {
  public List<? extends DBChildInstance> listChildren(DatabaseNode node, String filter) throws AbortException, SQLException;
}
