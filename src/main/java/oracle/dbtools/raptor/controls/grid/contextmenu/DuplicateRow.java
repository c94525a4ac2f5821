/*
 * A grid context-menu item that offers a duplicate-row command for editable result-set tables. One
 * shared instance is created on first use, and building it creates the command's IdeAction. The
 * item is shown only for an editable table in normal (not vertical) display that allows inserts;
 * choosing it calls the table's duplicateRow, and update enables it only while a row is selected.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import oracle.dbtools.raptor.controls.grid.EditableResultSetTable;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;

public class DuplicateRow extends GridContextMenuItem
{
    private static DuplicateRow _instance = null;
    public static final String _cmdDuplicateRow = "cmdDuplicateRow";
    /**
     * Looking the command up by name gives this item the same command id wherever it is resolved.
     */
    public static final int _cmdIdDuplicateRow = Ide.findOrCreateCmdID(_cmdDuplicateRow);
    private IdeAction _actionDuplicateRow;
    
    //SingleTon class - no need to call constructor and instead get instance of the class
    private DuplicateRow() 
    {
        initAction();
    }
    
    public static DuplicateRow getInstance() {
        if (_instance == null) {            
            _instance = new DuplicateRow();                     
        }   
        return _instance;
    }
    
    private void initAction()
    {
        // The guard means the action is created only once, even if initAction were called again.
        if (_actionDuplicateRow == null) {
            _actionDuplicateRow = createAction(_cmdIdDuplicateRow, RSTCMMessages.getString("DuplicateRow.0"), null);      
        }
    }
    
    @Override
    protected boolean canShow(ContextMenu menu)
    {
        boolean canEdit = (_table != null && _table.isEditable() && !_table.isVerticalDisplay());       
        if (canEdit && _table instanceof EditableResultSetTable)
        {
            EditableResultSetTable table = (EditableResultSetTable) _table;
            return table.isInsertAllowed();
        }
        return false;
    }

    @Override
    protected void createAndShowMenu(ContextMenu menu)
    {
        menu.add(menu.createMenuItem(_actionDuplicateRow));
    }

    @Override
    public boolean handleEvent(IdeAction action, Context context)
    {
        // Other commands, and tables that are not editable result-set tables, are reported as not
        // handled.
        if (action.getCommandId() == _cmdIdDuplicateRow && _table != null)
        {
            if(_table instanceof EditableResultSetTable)
            {
                EditableResultSetTable table = (EditableResultSetTable) _table;
                return table.duplicateRow();
            }  
        }
        return false;
    }

    @Override
    public boolean update(IdeAction action, Context context)
    {
        // getSelectedRow returns -1 when no row is selected, which disables the command.
        if ( _table != null && _table.getSelectedRow()!=-1)            
            action.setEnabled(true);
        else
            action.setEnabled(false);
        
        // Returns true whether the action was enabled or disabled.
        return true;        
    }    
}
