/*
 * Single type combining row insert, delete and update with per-cell edit callbacks.
 */
package oracle.dbtools.raptor.controls.grid;

public interface IRaptorGridUpdater extends IRaptorGridInsert, IRaptorGridDelete, IRaptorGridUpdate, IRaptorGridCellUpdated {
}
