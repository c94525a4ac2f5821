package oracle.dbtools.raptor.controls.grid;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.raptor.controls.IActionUpdater;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;

/**
 * A grid whose rows can be edited, inserted, duplicated and deleted; save writes the changes
 * through the model's grid updater (the model's own DML unless another is registered) and commits,
 * rollback drops them. The grid's toolbar and menu actions live in its EditableGridController.
 */
@SuppressWarnings("serial")
public class EditableResultSetTable extends ResultSetTable {
    private final IActionUpdater _actionUpdater;
    private final EditableGridController _controller = new EditableGridController();
    private CopyableResultSetTableAdapter _copyAdapter;
    private IRaptorGridUpdater _gridUpdater;
    private boolean _editable = true;
    private boolean _insertAllowed = true;
    private boolean _deleteAllowed = true;

    public EditableResultSetTable(IActionUpdater actionUpdater) {
        super();
        _actionUpdater = actionUpdater;
        setDefaultEditor(Object.class, new ResultSetTableCellEditor(this));
        _controller.setGrid(this);
    }

    @Override
    public EditableResultSetTableModel getGridModel() {
        // Throws ClassCastException if a model other than an EditableResultSetTableModel was set.
        return (EditableResultSetTableModel) _gridModel;
    }

    public EditableGridController getController() {
        return _controller;
    }

    public CopyableResultSetTableAdapter getGridCopyAdapter() {
        // Made on first use; later calls return the same adapter.
        if (_copyAdapter == null) {
            _copyAdapter = new CopyableResultSetTableAdapter(this);
        }
        return _copyAdapter;
    }

    /**
     * Makes the editable model of the query; the uneditable columns and rows and the editable
     * columns ("*" for all) restrict what can be edited.
     */
    public void setQuery(String connName, String sql, List<?> binds, Map<String, ?> bindMap,
                         List<Integer> uneditableRows, List<String> uneditableColumns, List<String> editableColumns) {
        EditableResultSetTableModel model = RSTModelFactory.getEditableResultSetTableModel(connName);
        model.init(sql, connName, binds, bindMap);
        model.setUneditableRows(uneditableRows);
        model.setUneditableColumns(uneditableColumns);
        model.setEditableColumns(editableColumns);
        // An updater registered before the query takes the place of the model's own
        // DataTabGridUpdater.
        model.registerGridUpdater(_gridUpdater != null ? _gridUpdater : model.new DataTabGridUpdater());
        setGridModel(model);
    }

    @Override
    public void setQuery(String connName, String sql, List<?> binds, Map<String, ?> bindMap) {
        setQuery(connName, sql, binds, bindMap, null, null, null);
    }

    public void registerGridUpdater(IRaptorGridUpdater updater) {
        // Kept so that models made by later setQuery calls get the same updater.
        _gridUpdater = updater;
        if (getGridModel() != null) {
            getGridModel().registerGridUpdater(updater);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Model indices are used because sorting and moved columns change the view order.
        return _editable && getGridModel() != null
               && getGridModel().isCellEditorEditable(convertRowIndexToModel(row), convertColumnIndexToModel(column));
    }

    @Override
    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean editable) {
        _editable = editable;
        updateActions();
    }

    public boolean isInsertAllowed() {
        // Insert and delete also need the grid editable, so setEditable(false) blocks them without
        // touching their own flags.
        return _editable && _insertAllowed;
    }

    public void setInsertAllowed(boolean insertAllowed) {
        // Unlike setEditable, this does not update the actions.
        _insertAllowed = insertAllowed;
    }

    public boolean isDeleteAllowed() {
        return _editable && _deleteAllowed;
    }

    public void setDeleteAllowed(boolean deleteAllowed) {
        _deleteAllowed = deleteAllowed;
    }

    public boolean isCommitActionAllowed() {
        return _editable;
    }

    public boolean isRollbackActionAllowed() {
        return _editable;
    }

    public boolean isRefreshAllowed() {
        return true;
    }

    public boolean isFilterFieldAllowed() {
        return true;
    }

    public boolean isMultiColSort() {
        return true;
    }

    public boolean isChanged() {
        return getGridModel() != null && getGridModel().isChanged();
    }

    private void stopEditing() {
        if (isEditing() && getCellEditor() != null) {
            // Ends the open edit so its value is in the model before rows are added, deleted or
            // saved.
            getCellEditor().stopCellEditing();
        }
    }

    /** Adds an empty row after the selected row (at the end when none is selected). */
    public boolean addRow() {
        if (!isInsertAllowed() || getGridModel() == null) {
            return false;
        }
        stopEditing();
        int row = getSelectedRow() >= 0 ? convertRowIndexToModel(getSelectedRow()) + 1 : getGridModel().getRowCount();
        boolean added = getGridModel().addRow(row);
        // The new row is selected in the first column only if the grid has columns.
        if (added && getColumnCount() > 0) {
            changeSelection(row, 0, false, false);
        }
        updateActions();
        return added;
    }

    /** Adds a new row holding the values of the selected row. */
    public boolean duplicateRow() {
        int selected = getSelectedRow();
        if (!isInsertAllowed() || getGridModel() == null || selected < 0) {
            return false;
        }
        stopEditing();
        int row = convertRowIndexToModel(selected);
        EditableResultSetTableModel model = getGridModel();
        // If the model refuses the row, nothing is copied and the actions are not updated.
        if (!model.addRow(row + 1)) {
            return false;
        }
        List<? extends GridColumn> cols = model.getGridColumns();
        // The same index c reads the value and writes the cell, so the grid columns must be in the
        // model's column order. Null values and skipped columns keep the new row's own values.
        for (int c = 0; c < cols.size(); c++) {
            Object v = model.getValueAt(row, c);
            if (v != null && !cols.get(c).isSkiped()) {
                model.getRowModel(row + 1).getRow().get(c).setCellData(v);
            }
        }
        // Tells the view the copied values changed so the new row is repainted.
        model.fireTableRowsUpdated(row + 1, row + 1);
        updateActions();
        return true;
    }

    /** Marks the selected rows deleted (a new row is dropped when saved). */
    public boolean deleteRow() {
        if (!isDeleteAllowed() || getGridModel() == null) {
            return false;
        }
        stopEditing();
        int[] rows = getSelectedRows();
        // Rows are only marked, not removed, so the indices of the other selected rows stay valid
        // during the loop.
        for (int r : rows) {
            getGridModel().markRowDeleted(convertRowIndexToModel(r), true);
        }
        updateActions();
        // With nothing selected this returns false, though the actions were still updated.
        return rows.length > 0;
    }

    /** Fetches the rows again; a failure is shown in the status. */
    @Override
    public void refresh() {
        try {
            super.refresh();
        } catch (ExecutionException e) {
            getGridModel().publishStatusMessage(e.getMessage(), e);
        }
    }

    /** Writes the changes and commits; the grid is fetched again when nothing failed. */
    public boolean save() {
        if (getGridModel() == null) {
            return false;
        }
        stopEditing();
        try {
            int errors = getGridModel().save(null, false);
            // Only when nothing failed is the grid fetched again; after a failure the grid is left
            // as the save left it.
            if (errors <= 0) {
                getGridModel().refresh();
            }
            updateActions();
            return errors <= 0;
        } catch (ExecutionException e) {
            // On an exception the actions are not updated and false is returned.
            getGridModel().publishStatusMessage(e.getMessage(), e);
            return false;
        }
    }

    /** Drops the changes not saved and undoes the ones saved without commit. */
    public void rollback() {
        if (getGridModel() == null) {
            return;
        }
        stopEditing();
        getGridModel().rollback();
        // Fetches again so the grid shows the rows as they are after the rollback.
        refresh();
        updateActions();
    }

    private void updateActions() {
        // A null updater is allowed; the grid then skips action updates.
        if (_actionUpdater != null) {
            _actionUpdater.updateActions();
        }
    }
}
