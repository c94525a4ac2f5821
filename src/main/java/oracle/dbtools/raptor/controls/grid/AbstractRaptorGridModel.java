package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskStatus;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.utils.Log;

/**
 * Grid model base: rows (RaptorGridRowModel) fetched by a task submitted through a task wrapper,
 * visible columns (the grid columns less the skipped ones), a row header model and a sort.
 * Subclasses open the source (openSource), read rows (fetchRows) and close it (closeSource).
 */
public abstract class AbstractRaptorGridModel extends AbstractTableModel implements IRaptorGridModel {
    /** Rows fetched per step of the fetch task. */
    protected static final int FETCH_SIZE = 50;
    /**
     * Synchronized because the fetch task adds rows while the grid reads them.
     */
    protected List<RaptorGridRowModel> _data = Collections.synchronizedList(new ArrayList<RaptorGridRowModel>());
    protected RowHeaderTableModel _rowHeaderModel;
    protected RaptorGridTaskWrapper _taskWrapper;
    protected RaptorTask<?> _fetchTask;
    /**
     * Set once fetchRows reports the source exhausted; closeModel clears it.
     */
    protected boolean _allFetched;
    protected boolean _verticalDisplay;
    protected boolean _autoApplyPersistedSort = false;
    protected List<String> _skipCols = new ArrayList<String>();
    protected List<String> _highlightCols = new ArrayList<String>();
    /** Sort clauses ("3 asc"), first is the major key. */
    protected List<String> _sortClauses = new ArrayList<String>();
    protected String _statusMessage;

    protected abstract void openSource() throws Exception;

    /** Reads up to count rows (all when count is negative); returns false once the source is exhausted. */
    protected abstract boolean fetchRows(int count, IRaptorTaskProgressUpdater updater) throws Exception;

    protected abstract void closeSource();

    public abstract List<? extends GridColumn> getGridColumns();

    protected abstract RaptorGridCell createCell(Object value);

    protected abstract String getModelUniqueName();

    /**
     * Opens the source and fetches the first rows in a task described by the wrapper.
     */
    public void open(RaptorGridTaskWrapper taskWrapper) {
        _taskWrapper = taskWrapper;
        // Only the first FETCH_SIZE rows. More come from fetchNext or fetchAllRows.
        RaptorTask<Integer> task = createFetchTask(taskWrapper, FETCH_SIZE);
        submitTask(taskWrapper, task);
    }

    /**
     * Opens the source and fetches the first rows; with wait the call returns once they are in.
     */
    public void open(boolean wait) throws ExecutionException {
        // Reuses the wrapper of an earlier open. Without one, the task has no GUI, is cancellable
        // and is named after the model.
        open(_taskWrapper != null ? _taskWrapper
             : new RaptorGridTaskWrapper(getModelUniqueName(), IRaptorTaskRunMode.NO_GUI, true, null, null, null));
        if (wait) {
            // Waits on the task just submitted, so the first rows are in when this returns.
            waitForTask(_fetchTask);
        }
    }

    protected RaptorTask<Integer> createFetchTask(RaptorGridTaskWrapper wrapper, final int count) {
        String name = wrapper != null ? wrapper.getTaskName() : getModelUniqueName();
        IRaptorTaskRunMode mode = wrapper != null ? wrapper.getTaskRunMode() : IRaptorTaskRunMode.NO_GUI;
        // Without a wrapper the task can be cancelled.
        boolean cancellable = wrapper == null || wrapper.isCancellable();
        RaptorTask<Integer> task = new RaptorTask<Integer>(name, mode, false, cancellable, true) {
            protected Integer doWork() throws TaskException {
                return fetch(count, this);
            }
        };
        // Kept so that isTaskRunning, the waits and closeModel act on the latest task.
        _fetchTask = task;
        return task;
    }

    /** Opens the source when needed and reads count more rows (all when negative). */
    protected int fetch(int count, IRaptorTaskProgressUpdater updater) throws TaskException {
        final int before = _data.size();
        final boolean structure;
        try {
            // No columns yet means the source isn't open. It is opened here, and listeners get a
            // structure change rather than inserted rows.
            structure = getGridColumns() == null;
            if (structure) {
                openSource();
            }
            // Once the source is exhausted, later fetches read nothing and return 0.
            if (!_allFetched) {
                _allFetched = !fetchRows(count, updater);
            }
        } catch (TaskException e) {
            // A TaskException passes through as it is. Other failures become the status message
            // and are wrapped.
            throw e;
        } catch (Exception e) {
            publishStatusMessage(e.getMessage(), e);
            throw new TaskException(e);
        }
        // May run on the task's thread. fireChanged moves the events to the event thread.
        fireChanged(structure, before);
        // The rows read by this call: 120 before and 150 after give 30.
        return _data.size() - before;
    }

    /**
     * Swing listeners must be told on the event thread, at once when already on it and later
     * otherwise. The row header is always refreshed because its row count follows this model.
     */
    private void fireChanged(final boolean structure, final int before) {
        Runnable r = new Runnable() {
            public void run() {
                if (structure) {
                    fireTableStructureChanged();
                } else if (_data.size() > before) {
                    fireTableRowsInserted(before, _data.size() - 1);
                }
                getRowHeaderModel().fireTableDataChanged();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    protected void submitTask(RaptorGridTaskWrapper wrapper, RaptorTask<?> task) {
        if (wrapper != null) {
            for (IRaptorTaskListener l : wrapper.getRaptorTaskListeners()) {
                // The wrapper's listeners are added to the task before it is submitted, so they
                // hear it from the start.
                task.getDescriptor().addListener(l);
            }
            RaptorTaskManager.getInstance().addTask(task, wrapper.getTaskViewers());
        } else {
            RaptorTaskManager.getInstance().addTask(task);
        }
    }

    private static void waitForTask(RaptorTask<?> task) throws ExecutionException {
        if (task == null) {
            return;
        }
        try {
            task.getResult();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so the caller's thread still sees it.
            Thread.currentThread().interrupt();
            throw new ExecutionException(e);
        }
    }

    public boolean isTaskRunning() {
        // Only the most recently created fetch task counts.
        return _fetchTask != null && IRaptorTaskStatus.isAlive(_fetchTask.getStatus());
    }

    public boolean isBusy() {
        return isTaskRunning();
    }

    public void fetchAllRows(boolean inBackground) throws ExecutionException {
        // A fetch in progress is finished first, so two tasks never read the source at once.
        if (isTaskRunning()) {
            waitForTask(_fetchTask);
        }
        // Nothing to do when every row is in and the columns are known.
        if (_allFetched && getGridColumns() != null) {
            return;
        }
        // -1 makes fetchRows read all remaining rows.
        RaptorTask<Integer> task = createFetchTask(_taskWrapper, -1);
        submitTask(_taskWrapper, task);
        if (!inBackground) {
            waitForTask(task);
        }
    }

    /** Reads the next rows in the background, as a grid does when scrolled near its end. */
    public void fetchNext() {
        // At most one fetch at a time. A call while one runs, or after the last row, does nothing.
        if (!_allFetched && !isTaskRunning()) {
            submitTask(_taskWrapper, createFetchTask(_taskWrapper, FETCH_SIZE));
        }
    }

    public void refresh() throws ExecutionException {
        closeModel();
        open(false);
        // Waits unless the task reports to a GUI and the caller is on the event thread, so the
        // window isn't blocked while it runs.
        if (_taskWrapper == null || _taskWrapper.getTaskRunMode() == IRaptorTaskRunMode.NO_GUI
            || !SwingUtilities.isEventDispatchThread()) {
            waitForTask(_fetchTask);
        }
    }

    public void closeModel() {
        if (isTaskRunning()) {
            // Cancel is only requested; this doesn't wait for the task to stop before the source
            // is closed.
            _fetchTask.requestCancel();
        }
        closeSource();
        _data.clear();
        _allFetched = false;
        fireTableDataChanged();
    }

    public boolean isAllFetched() {
        return _allFetched;
    }

    /** The number of rows fetched so far. */
    public int getLoadedCount() {
        return _data.size();
    }

    public int getRowCount() {
        return _data.size();
    }

    /**
     * Every grid column is a model column, the skipped ones (ROWID ...) too; the table leaves the
     * skipped ones out of its view.
     */
    public int getColumnCount() {
        List<? extends GridColumn> cols = getGridColumns();
        return cols != null ? cols.size() : 0;
    }

    public String getColumnName(int column) {
        List<? extends GridColumn> cols = getGridColumns();
        return cols != null && column >= 0 && column < cols.size() ? cols.get(column).getName() : ""; //$NON-NLS-1$
    }

    /** The value of a cell (null for SQL NULL). */
    public Object getValueAt(int row, int column) {
        RaptorGridCell cell = getCell(row, column);
        return cell != null ? cell.getCellData() : null;
    }

    /** The text of a cell, cut to at most the given length. */
    public String getDisplayValueAt(int row, int column, int length) {
        RaptorGridCell cell = getCell(row, column);
        // A positive length below 4000 is raised to 4000: 100 gives 4000, and 5000 stays 5000.
        // Zero or negative means no limit.
        return cell != null ? cell.getDisplayValue(length > 0 ? Math.max(length, 4000) : Integer.MAX_VALUE) : null;
    }

    public RaptorGridCell getCell(int row, int column) {
        // An out-of-range row or column gives null, and so does a row with fewer cells than the
        // column.
        if (row < 0 || row >= _data.size() || column < 0) {
            return null;
        }
        List<RaptorGridCell> cells = _data.get(row).getRow();
        return column < cells.size() ? cells.get(column) : null;
    }

    public RaptorGridRowModel getRowModel(int row) {
        return row >= 0 && row < _data.size() ? _data.get(row) : null;
    }

    public boolean isNewRow(int row) {
        RaptorGridRowModel r = getRowModel(row);
        return r != null && r.isNew();
    }

    public ResultSetGridColumn getGridColumnForCell(RaptorGridCell cell) {
        for (RaptorGridRowModel row : _data) {
            // Linear search of every row. The cell's index within its row is its grid column
            // index, and the first row holding it wins.
            int i = row.getRow().indexOf(cell);
            if (i >= 0) {
                return (ResultSetGridColumn) getGridColumns().get(i);
            }
        }
        return null;
    }

    public boolean isVerticalDisplay() {
        return _verticalDisplay;
    }

    /** When set, the rows are shown turned: one row per result column, its name and its value. */
    public void setVerticalDisplay(boolean verticalDisplay) {
        _verticalDisplay = verticalDisplay;
    }

    public void setSkipCols(List<String> skipCols) {
        _skipCols = new ArrayList<String>();
        if (skipCols != null) {
            for (String s : skipCols) {
                // Names are stored upper case, so they are compared upper case.
                _skipCols.add(s.toUpperCase());
            }
        }
    }

    public List<String> getSkipCols() {
        return _skipCols;
    }

    public void setHighlightCols(List<String> highlightCols) {
        _highlightCols = new ArrayList<String>();
        if (highlightCols != null) {
            for (String s : highlightCols) {
                _highlightCols.add(s.toUpperCase());
            }
        }
    }

    public boolean isSortable() {
        // Off here; subclasses that can sort override it.
        return false;
    }

    public boolean isColumnSortable(int column) {
        return isSortable();
    }

    /**
     * Sorts by a column (replacing the sort, or adding a key when multi) and fetches again.
     */
    public void sort(int column, boolean ascending, boolean multi) throws ExecutionException {
        // Clauses use 1-based positions: column 0 ascending gives "1 asc".
        String clause = (column + 1) + (ascending ? " asc" : " desc"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!multi) {
            // Without multi the new key replaces the whole sort. With multi it is added as the
            // least significant key, even when the column is already in the list.
            _sortClauses.clear();
        }
        _sortClauses.add(clause);
        RaptorGridPersistedSettings settings = new RaptorGridPersistedSettings();
        // A copy is saved before the refresh, so the sort stays saved even if fetching again
        // fails.
        settings.setSortClauses(new ArrayList<String>(_sortClauses));
        RaptorGridPersistedSettings.savePersistedSettings(getModelUniqueName(), settings);
        refresh();
    }

    /** The order by list of the current sort, or null. */
    protected String getSortString() {
        if (_sortClauses.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : _sortClauses) {
            // ["3 asc", "1 desc"] gives "3 asc, 1 desc".
            sb.append(sb.length() > 0 ? ", " : "").append(s); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return sb.toString();
    }

    /** Takes the sort kept for this model's query, if there is one. */
    protected void applySavedSort() {
        RaptorGridPersistedSettings settings = RaptorGridPersistedSettings.loadPersistedSettings(getModelUniqueName());
        // A saved sort is taken only when no sort is set, so a sort already chosen wins.
        if (settings != null && _sortClauses.isEmpty()) {
            _sortClauses.addAll(settings.getSortClauses());
        }
    }

    protected boolean hasDuplicateColumnNames() {
        List<? extends GridColumn> cols = getGridColumns();
        if (cols != null) {
            for (GridColumn c : cols) {
                // Any column with an alias counts as a duplicate name here.
                if (c.getAlias() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public void publishStatusMessage(String message, Exception e) {
        _statusMessage = message;
        if (e != null) {
            // The exception is only logged, at FINE. The message alone goes to the status line.
            Logger.getLogger(getClass().getName()).log(Level.FINE, message, e);
        }
        if (message != null) {
            Log.status(message);
        }
    }

    public String getStatusMessage() {
        return _statusMessage;
    }

    public RowHeaderTableModel getRowHeaderModel() {
        if (_rowHeaderModel == null) {
            // Created on first use; each model has one.
            _rowHeaderModel = new RowHeaderTableModel(this);
        }
        return _rowHeaderModel;
    }

    /**
     * The one-column model of a grid's row header: the row numbers.
     */
    public static class RowHeaderTableModel extends AbstractTableModel {
        protected final AbstractRaptorGridModel _model;

        public RowHeaderTableModel(AbstractRaptorGridModel model) {
            _model = model;
        }

        public int getRowCount() {
            return _model.getRowCount();
        }

        public int getColumnCount() {
            return 1;
        }

        public Object getValueAt(int row, int column) {
            // 1-based number of the row index: row 0 shows 1.
            return Integer.valueOf(row + 1);
        }
    }
}
