/*
 * Sorts the selected column of one grid at a time through a single shared instance. setGrid
 * chooses the grid and resets the toggle when it changes. sort reads the selected column, flips
 * the direction when the same column is sorted again, and asks the model to sort. canShow always
 * returns false, so the sorter never adds an entry to a menu.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.controls.grid.EditableResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.ide.controller.ContextMenu;

/**
 * Sorts a grid by its selected column: the first sort is ascending, sorting the same column again
 * turns the order round. The grid fetches its rows again in the new order.
 */
public class GridSorter extends GridContextMenuItem {
    private static GridSorter _instance;
    private EditableResultSetTable _grid;
    private int _lastColumn = -1;
    private boolean _ascending = true;

    private GridSorter() {
    }

    public static synchronized GridContextMenuItem getInstance() {
        if (_instance == null) {
            _instance = new GridSorter();
        }
        return _instance;
    }

    public void setGrid(EditableResultSetTable grid) {
        if (grid != _grid) {
            // Changing grids forgets the last column, so the first sort on the new grid is
            // ascending.
            _lastColumn = -1;
        }
        _grid = grid;
    }

    public void sort() {
        if (_grid == null || _grid.getGridModel() == null) {
            return;
        }
        // With no selected column (-1), column 0 is sorted.
        int view = Math.max(0, _grid.getSelectedColumn());
        if (_grid.getColumnCount() == 0) {
            return;
        }
        int column = _grid.convertColumnIndexToModel(view);
        ResultSetTableModel model = _grid.getGridModel();
        if (!model.isColumnSortable(column)) {
            return;
        }
        // Sorting column 2 gives ascending, column 2 again gives descending, and then column 3
        // gives ascending.
        _ascending = column == _lastColumn ? !_ascending : true;
        _lastColumn = column;
        try {
            model.sort(column, _ascending, false);
        } catch (ExecutionException e) {
            // A failed sort is only logged, and the new direction is kept.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
        }
    }

    protected boolean canShow(ContextMenu menu) {
        return false;
    }

    protected void createAndShowMenu(ContextMenu menu) {
    }
}
