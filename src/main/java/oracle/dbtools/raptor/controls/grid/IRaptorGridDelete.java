/*
 * Contract for deleting grid rows from a named table while reporting progress to an updater and
 * collecting errors.
 */
package oracle.dbtools.raptor.controls.grid;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.controls.display.EditableGridInfo;
import oracle.javatools.db.DBException;

public interface IRaptorGridDelete {
  /**
   * The errors list is supplied by the caller; the method returns an int and declares
   * SQLException, DBException and ExecutionException.
   */
  public int deleteRows(String tableName, List<RaptorGridRowModel> rows, IRaptorTaskProgressUpdater statusManagerProxy, List<String> errors) throws SQLException, DBException, ExecutionException;

  public void setGridInfo(EditableGridInfo gridInfo);

}
