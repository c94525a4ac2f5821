package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.table.TableColumn;

import oracle.ide.view.View;

/**
 * A read-only grid of a query's rows: setQuery makes the model for the connection (RSTModelFactory)
 * and open fetches the first rows in a task. Column widths set by the user are kept for the query.
 */
@SuppressWarnings("serial")
public class ResultSetTable extends RaptorGridTable {
    /**
     * Widths are keyed first by model unique name (connection "|" SQL), then by header text. The
     * map is static, so widths outlive the grid and are shared by grids of the same query. It has
     * no lock.
     */
    private static final Map<String, Map<String, Integer>> s_widths = new HashMap<String, Map<String, Integer>>();
    private View _view;
    private String _defaultExportName;
    private boolean _columnSelectorAvailable = true;

    public ResultSetTable() {
        super();
        setDefaultRenderer(Object.class, new ResultSetTableCellRenderer());
        getTableHeader().setDefaultRenderer(FilterableColumnHeaderCellRenderer.INSTANCE);
        setDefaultEditor(Object.class, new ResultSetTableCellEditor(this));
    }

    /** Every cell opens its editor (read-only here), so that its value can be viewed in a popup. */
    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public ResultSetTableModel getGridModel() {
        return (ResultSetTableModel) _gridModel;
    }

    /** Makes the model of the query; open fetches its rows. */
    public void setQuery(String connName, String sql, List<?> binds, Map<String, ?> bindMap) {
        // setGridModel pushes this table's vertical display setting into the new model, so set the
        // display before calling setQuery.
        setGridModel(RSTModelFactory.getResultSetTableModel(sql, connName, binds, bindMap));
    }

    /** Fetches the first rows in a task run as the wrapper says. */
    public void open(RaptorGridTaskWrapper taskWrapper) throws ExecutionException {
        if (getGridModel() != null) {
            getGridModel().open(taskWrapper);
        }
    }

    /** Fetches the first rows in the background; with wait, returns once they are in. */
    public void open(boolean wait) throws ExecutionException {
        if (getGridModel() != null) {
            getGridModel().open(wait);
        }
    }

    /** The name an export of this grid offers for its file and table. */
    public String getDefaultExportName() {
        return _defaultExportName;
    }

    public void setDefaultExportName(String name) {
        _defaultExportName = name;
    }

    /** Whether the header menu may offer hiding and showing columns. */
    public void setColumnSelectorAvailable(boolean available) {
        _columnSelectorAvailable = available;
    }

    public View getView() {
        return _view;
    }

    public void setView(View view) {
        _view = view;
    }

    @Override
    public void createDefaultColumnsFromModel() {
        // This runs after the skipped and hidden columns are removed, so only visible columns get
        // a saved width.
        super.createDefaultColumnsFromModel();
        Map<String, Integer> widths = getGridModel() != null ? s_widths.get(getGridModel().getModelUniqueName()) : null;
        for (int i = 0; widths != null && i < getColumnModel().getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            // Widths are keyed by header text, so duplicate headers share one width and a renamed
            // column loses its width.
            Integer w = widths.get(String.valueOf(tc.getHeaderValue()));
            if (w != null) {
                tc.setPreferredWidth(w.intValue());
            }
        }
    }

    /** Keeps the column widths for the next opening of the same query. */
    protected void savePersistentSettings() {
        if (getGridModel() == null) {
            return;
        }
        // The whole map for the query is replaced, so columns not in view now lose their saved
        // widths.
        Map<String, Integer> widths = new HashMap<String, Integer>();
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            // This saves the current width, as the user dragged it, not the preferred width.
            widths.put(String.valueOf(tc.getHeaderValue()), Integer.valueOf(tc.getWidth()));
        }
        s_widths.put(getGridModel().getModelUniqueName(), widths);
    }

    /** The header names of the columns in view order. */
    public List<String> getColumnNames() {
        List<String> names = new ArrayList<String>();
        // Names come in view order and cover only the columns in view, unlike the model's grid
        // columns.
        for (int i = 0; i < getColumnCount(); i++) {
            names.add(getColumnName(i));
        }
        return names;
    }

    /** The header renderer of a grid (ColumnAutoSizer recognizes it). */
    public static class ColumnHeaderCellRenderer extends oracle.dbtools.raptor.controls.grid.ColumnHeaderCellRenderer {
    }
}
