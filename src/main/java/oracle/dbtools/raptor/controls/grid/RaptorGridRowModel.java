package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a grid model: its cells and its edit state (new, deleted, updated) and the error of
 * the last save, if any.
 */
public class RaptorGridRowModel {
    private final List<RaptorGridCell> _row;
    private boolean _new;
    private boolean _deleted;
    private String _errorMessage;
    private boolean _error;

    public RaptorGridRowModel(List<RaptorGridCell> row) {
        _row = row;
    }

    /**
     * An empty row with one null cell per column of the model.
     */
    public static RaptorGridRowModel getNewRow(AbstractRaptorGridModel model) {
        List<RaptorGridCell> cells = new ArrayList<RaptorGridCell>();
        List<? extends GridColumn> columns = model.getGridColumns();
        // Before the grid columns are known, this falls back to the table model's column count, so
        // the row still gets one cell per column.
        int count = columns != null ? columns.size() : model.getColumnCount();
        for (int i = 0; i < count; i++) {
            cells.add(model.createCell(null));
        }
        return new RaptorGridRowModel(cells);
    }

    public List<RaptorGridCell> getRow() {
        return _row;
    }

    public void setNew() {
        _new = true;
    }

    public boolean isNew() {
        return _new;
    }

    public boolean isDeleted() {
        return _deleted;
    }

    public void setDeleted(boolean deleted) {
        _deleted = deleted;
    }

    /** True when a cell of a row read from the database was changed. */
    public boolean isUpdated() {
        // A new row counts as new and never as updated, even after its cells have been edited.
        if (_new) {
            return false;
        }
        for (RaptorGridCell cell : _row) {
            if (cell.isUpdated()) {
                return true;
            }
        }
        return false;
    }

    public void setError(String message) {
        // A non-null message sets the error flag, and null clears it.
        _errorMessage = message;
        _error = message != null;
    }

    /**
     * Clearing the flag also drops the message. Setting it keeps any message already stored.
     */
    public void setError(boolean error) {
        _error = error;
        if (!error) {
            _errorMessage = null;
        }
    }

    public boolean getError() {
        return _error;
    }

    public String getErrorMessage() {
        return _errorMessage;
    }
}
