package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;
import java.util.List;

/**
 * Adds fetching of object children limited to the given types, with a refresh flag, plus the
 * folder's type.
 */
public interface DBFolderInstance extends DBContainerInstance {
  List<? extends DBObjectInstance> getChildren(String[] types, boolean refresh) throws SQLException, AbortException;
  
  String getType();
}
