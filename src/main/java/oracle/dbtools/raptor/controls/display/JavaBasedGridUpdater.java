/*
 * Carries out grid insert, update and delete by forwarding to plug-in objects created reflectively
 * from class names held by the DisplayModel. Each of the three delegates is optional: a null class
 * name or a failed load leaves it null, and the matching operation then throws a RuntimeException
 * instead of running. Load failures are passed to ExceptionHandler during construction, so the
 * constructor still returns. Per-cell feedback comes from the update delegate only when it also
 * implements IRaptorGridCellUpdated.
 */
package oracle.dbtools.raptor.controls.display;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.controls.grid.GridCellUpdateInfo;
import oracle.dbtools.raptor.controls.grid.IRaptorGridCellUpdated;
import oracle.dbtools.raptor.controls.grid.IRaptorGridDelete;
import oracle.dbtools.raptor.controls.grid.IRaptorGridInsert;
import oracle.dbtools.raptor.controls.grid.IRaptorGridUpdate;
import oracle.dbtools.raptor.controls.grid.IRaptorGridUpdater;
import oracle.dbtools.raptor.controls.grid.RaptorGridRowModel;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.db.DBException;

//-------------------------------------------------------------------------
// JavaBasedGridUpdater

public class JavaBasedGridUpdater implements IRaptorGridUpdater {
    //-------------------------------------------------------------------------
    // where we get the jobs done
    
    private IRaptorGridInsert ins;
    /**
     * Also the source of per-cell feedback in cellUpdated.
     */
    private IRaptorGridUpdate upd;
    private IRaptorGridDelete del;
    /**
     * Kept only for its connection name, which cellUpdated passes on.
     */
    private DisplayModel _displayModel;
    
    //-------------------------------------------------------------------------
    // constructor
    
    public JavaBasedGridUpdater(DisplayModel displaymodel) {
        
        _displayModel = displaymodel;
        
        // The class needs a public no-argument constructor; one that does not implement
        // IRaptorGridInsert fails the cast with a ClassCastException, which is not among the three
        // exceptions handled below.
        if (displaymodel.getInsertClass() != null) {
            try {
                // Class.forName(String) loads through this class's own class loader, so the
                // plug-in class must be visible from it.
                Class<?> clazz = Class.forName(displaymodel.getInsertClass());
                ins = (IRaptorGridInsert)clazz.newInstance();
            }
            catch (InstantiationException e) {
                ExceptionHandler.handleException(e);
            }
            catch (IllegalAccessException e) {
                ExceptionHandler.handleException(e);
            }
            catch (ClassNotFoundException e) {
                ExceptionHandler.handleException(e);
            }
        }

        // Same loading pattern as insert; an update class may also implement
        // IRaptorGridCellUpdated to serve cellUpdated.
        if (displaymodel.getUpdateClass() != null) {
            try {
                Class<?> clazz = Class.forName(displaymodel.getUpdateClass());
                upd = (IRaptorGridUpdate)clazz.newInstance();
            }
            catch (InstantiationException e) {
                ExceptionHandler.handleException(e);
            }
            catch (IllegalAccessException e) {
                ExceptionHandler.handleException(e);
            }
            catch (ClassNotFoundException e) {
                ExceptionHandler.handleException(e);
            }
        }

        if (displaymodel.getDeleteClass() != null) {
            try {
                Class<?> clazz = Class.forName(displaymodel.getDeleteClass());
                del = (IRaptorGridDelete)clazz.newInstance();
            }
            catch (InstantiationException e) {
                ExceptionHandler.handleException(e);
            }
            catch (IllegalAccessException e) {
                ExceptionHandler.handleException(e);
            }
            catch (ClassNotFoundException e) {
                ExceptionHandler.handleException(e);
            }
        }
    }
    
    //-------------------------------------------------------------------------
    // insertRows
    
    @Override
    public int insertRows(String tablename, List<RaptorGridRowModel> rows, 
            IRaptorTaskProgressUpdater updater, List<String> keycolumns) 
            throws SQLException, DBException, ExecutionException {
        
        // Returns the delegate's count unchanged; without a delegate the call fails rather than
        // reporting zero rows.
        if (ins != null) {
            return ins.insertRows(tablename, rows, updater, keycolumns);
        }
        throw new RuntimeException("Insert not supported"); //$NON-NLS-1$
    }
    
    //-------------------------------------------------------------------------
    // deleteRows
    
    @Override
    public int deleteRows(String tablename, List<RaptorGridRowModel> rows, 
            IRaptorTaskProgressUpdater updater, List<String> keycolumns) 
            throws SQLException, DBException, ExecutionException {

        if (del != null) {
            return del.deleteRows(tablename, rows, updater, keycolumns);
        }
        throw new RuntimeException("Delete not supported"); //$NON-NLS-1$
    }

    //-------------------------------------------------------------------------
    // updateRows
    
    @Override
    public int updateRows(String tablename, List<RaptorGridRowModel> rows, 
            IRaptorTaskProgressUpdater updater, List<String> keycolumns) 
            throws SQLException, DBException, ExecutionException {

        if (upd != null) {
            return upd.updateRows(tablename, rows, updater, keycolumns);
        }
        throw new RuntimeException("Update not supported"); //$NON-NLS-1$
    }

    //-------------------------------------------------------------------------
    // cellUpdated

    @Override
    public GridCellUpdateInfo cellUpdated(String tablename, 
            RaptorGridRowModel model, int row, int column, Object value) {
        // instanceof is false for a null delegate, so with no update class this returns null.
        if (upd instanceof IRaptorGridCellUpdated) {
            // The first argument sent is the display model's connection name; the tablename
            // parameter is not passed on.
            return ((IRaptorGridCellUpdated)upd).cellUpdated(_displayModel.getConnName(), 
                    model, row, column, value);
        }
        return null;
    }

    //-------------------------------------------------------------------------
    // setGridInfo
    
    @Override
    public void setGridInfo(EditableGridInfo gridInfo) {
        // Only the first configured delegate, in the order insert, update, delete, receives the
        // grid info. Example: with insert and update classes both set, the update delegate never
        // gets it.
        if (ins != null) {
            ins.setGridInfo(gridInfo);
        } else {
            if (upd != null) {
                upd.setGridInfo(gridInfo);
            } else {
                if (del != null) {
                    del.setGridInfo(gridInfo);
                }
            }
        }
    }
    
}
