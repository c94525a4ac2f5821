/*
 * Carries out grid insert, update and delete by running scripts held on the DisplayModel through
 * ScriptingUtils. Each run gets a fresh map with the model's connection, a DBUtil for that
 * connection and the affected rows, and the script's result is read as an int count. A
 * ScriptException becomes -1, while a missing script makes the operation throw a RuntimeException.
 * The tablename, progress updater and key columns are not used, and cell updates and grid info are
 * ignored.
 */
package oracle.dbtools.raptor.controls.display;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.script.ScriptException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.controls.grid.GridCellUpdateInfo;
import oracle.dbtools.raptor.controls.grid.IRaptorGridUpdater;
import oracle.dbtools.raptor.controls.grid.RaptorGridRowModel;
import oracle.dbtools.scripting.ScriptingUtils;
import oracle.javatools.db.DBException;

//-------------------------------------------------------------------------
// ScriptBasedGridUpdater

public class ScriptBasedGridUpdater implements IRaptorGridUpdater {
    
    //--------------------------------------------------------------------------
    // where we get the scripts from
    
    private DisplayModel _dm;
    
    //--------------------------------------------------------------------------
    // constructor
    
    public ScriptBasedGridUpdater(DisplayModel displaymodel) {
        _dm = displaymodel;
    }
    
    //--------------------------------------------------------------------------
    // getMap
    
    private Map getMap(List<RaptorGridRowModel> rows) {
        
        // A new map is built per call under the keys conn, dbutil and rows, so nothing from one
        // script run reaches the next through it.
        HashMap map = new HashMap();
        map.put("conn", _dm.getConnection());  //$NON-NLS-1$
        map.put("dbutil", DBUtil.getInstance(_dm.getConnection())); //$NON-NLS-1$
        map.put("rows", rows); //$NON-NLS-1$
        
        return map;
    }

    //--------------------------------------------------------------------------
    // insertRows

    @Override
    public int insertRows(String tablename, List<RaptorGridRowModel> rows, 
            IRaptorTaskProgressUpdater updater, List<String> keycolumns) 
            throws SQLException, DBException, ExecutionException {
        
        // A null insert script means inserts are unsupported here.
        if (_dm.getInsertScript() != null) {
            int rc;
            
            try {
                Object obj = ScriptingUtils.runScript(_dm.getInsertScript(), getMap(rows));
                // The result's text must be a plain integer: "3" gives 3, but "3.0" throws
                // NumberFormatException and a null result throws NullPointerException, and neither
                // is caught.
                rc = Integer.parseInt(obj.toString());
            }
            catch (ScriptException e) {
                // -1 marks a script failure, apart from any count the script returns.
                rc = -1;
            }
            
            return rc;
        }
        
        throw new RuntimeException("Insert not supported"); //$NON-NLS-1$
    }

    //--------------------------------------------------------------------------
    // deleteRows

    @Override
    public int deleteRows(String tablename, List<RaptorGridRowModel> rows, 
            IRaptorTaskProgressUpdater updater, List<String> keycolumns) 
            throws SQLException, DBException, ExecutionException {
        
        if (_dm.getDeleteScript() != null) {
            int rc;
            
            try {
                Object obj = ScriptingUtils.runScript(_dm.getDeleteScript(), getMap(rows));
                rc = Integer.parseInt(obj.toString());
            }
            catch (ScriptException e) {
                rc = -1;
            }
            
            return rc;
        }
        
        throw new RuntimeException("Delete not supported"); //$NON-NLS-1$
    }

    //--------------------------------------------------------------------------
    // updateRows

    @Override
    public int updateRows(String tablename, List<RaptorGridRowModel> rows, 
            IRaptorTaskProgressUpdater updater, List<String> keycolumns) 
            throws SQLException, DBException, ExecutionException {
        
        // Updates follow the same contract as insertRows, with the update script and the same
        // parsing and -1 rules.
        if (_dm.getUpdateScript() != null) {
            int rc;
            
            try {
                Object obj = ScriptingUtils.runScript(_dm.getUpdateScript(), getMap(rows));
                rc = Integer.parseInt(obj.toString());
            }
            catch (ScriptException e) {
                rc = -1;
            }
            
            return rc;
        }
        
        throw new RuntimeException("Update not supported"); //$NON-NLS-1$
    }

    //--------------------------------------------------------------------------
    // cellUpdated

    @Override
	public GridCellUpdateInfo cellUpdated(String tablename, RaptorGridRowModel model,
			int row, int column, Object value) {
    	// does nothing
        return null;
    }

    //--------------------------------------------------------------------------
    // setGridInfo

    @Override
    public void setGridInfo(EditableGridInfo gridInfo) {
        // does nothing
    }
}
