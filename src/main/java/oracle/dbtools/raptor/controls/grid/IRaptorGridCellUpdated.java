/*
 * Callback for a single grid cell edit, answering with GridCellUpdateInfo.
 */
package oracle.dbtools.raptor.controls.grid;

public interface IRaptorGridCellUpdated {
  public GridCellUpdateInfo cellUpdated(String tableName, RaptorGridRowModel rowModel, int row, int column, Object value);  
}
