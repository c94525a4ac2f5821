/*
 * Shows a grid model in a Swing table and keeps the table's columns, row header, incremental
 * fetching and context menus in step with that model. setGridModel passes the stored
 * vertical-display flag to the model and then installs it. Installing it rebuilds the columns
 * through createDefaultColumnsFromModel, which drops skipped and hidden ones. Moving the selection
 * near the last loaded row asks the model for more rows. Each popup-trigger click on the body or
 * header first adjusts the selection, then builds a fresh menu from the listeners shared by all
 * grids plus this grid's own.
 */
package oracle.dbtools.raptor.controls.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.controls.grid.contextmenu.GridHeaderContextMenuItem;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;

/**
 * A table over a grid model: the model's skipped columns stay out of view, a row header shows the
 * row numbers, the next rows are fetched when the view nears the end, and a right click shows the
 * grid context menu (the header's menu on the header) built by the registered menu listeners.
 */
@SuppressWarnings("serial")
public class RaptorGridTable extends JTable {
    /**
     * Shared by every grid instance and guarded by the class lock: both static mutators are
     * synchronized on the class, and showMenu copies the list under the same lock.
     * addGridContextMenu checks with contains, so registering an equal listener twice has no
     * effect.
     */
    private static final List<ContextMenuListener> s_gridMenuListeners = new ArrayList<ContextMenuListener>();
    /**
     * Per-grid listeners with no duplicate check and no lock; showMenu appends them after the
     * shared ones.
     */
    private final List<ContextMenuListener> _localMenuListeners = new ArrayList<ContextMenuListener>();
    protected AbstractRaptorGridModel _gridModel;
    /**
     * Created lazily by getRowHeader; it stays null until then, so setGridModel and tableChanged
     * test it first.
     */
    private JTable _rowHeader;
    /**
     * Kept here as well as in the model, so a model installed later by setGridModel receives the
     * same setting.
     */
    private boolean _verticalDisplay;
    private boolean _hostedInDialog;

    /**
     * Auto-resize is off, so columns keep their own widths and the grid scrolls horizontally. Two
     * MenuMouse listeners are added: the body one passes false and the header one true, which
     * decides which menu entries showMenu picks.
     */
    public RaptorGridTable() {
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setCellSelectionEnabled(true);
        addMouseListener(new MenuMouse(false));
        getTableHeader().addMouseListener(new MenuMouse(true));
    }

    public static synchronized void addGridContextMenu(ContextMenuListener listener) {
        if (!s_gridMenuListeners.contains(listener)) {
            s_gridMenuListeners.add(listener);
        }
    }

    public static synchronized void removeGridContextMenu(ContextMenuListener listener) {
        s_gridMenuListeners.remove(listener);
    }

    /** A menu listener for this grid only. */
    public void addLocalContextMenuListener(ContextMenuListener listener) {
        _localMenuListeners.add(listener);
    }

    public AbstractRaptorGridModel getGridModel() {
        return _gridModel;
    }

    /**
     * _gridModel must be assigned and given the display flag before setModel. setModel rebuilds
     * the columns through createDefaultColumnsFromModel, which reads _gridModel.getGridColumns(),
     * so a stale model or flag would produce the wrong columns.
     */
    protected void setGridModel(AbstractRaptorGridModel model) {
        _gridModel = model;
        model.setVerticalDisplay(_verticalDisplay); // callers set the display before the query
        setModel(model);
        if (_rowHeader != null) {
            _rowHeader.setModel(model.getRowHeaderModel());
        }
    }

    /** Columns of the model that are not skipped. */
    @Override
    public void createDefaultColumnsFromModel() {
        // super creates one TableColumn per model column; the loop below then removes the ones the
        // grid model marks as skipped or hidden.
        super.createDefaultColumnsFromModel();
        List<? extends GridColumn> cols = _gridModel != null ? _gridModel.getGridColumns() : null;
        // Without a model or column list, every model column stays visible.
        if (cols == null) {
            return;
        }
        // The loop runs backwards because removeColumn shifts later columns down by one. Take
        // columns 0, 1 and 2 with 1 and 2 skipped. Going forward, removing index 1 moves column 2
        // to index 1, the loop then moves on to i=2, and column 2 would never be checked.
        for (int i = getColumnModel().getColumnCount() - 1; i >= 0; i--) {
            TableColumn tc = getColumnModel().getColumn(i);
            int c = tc.getModelIndex();
            // A model index past the end of the grid column list leaves that column visible.
            if (c < cols.size() && (cols.get(c).isSkiped() || cols.get(c).isHidden())) {
                removeColumn(tc);
            }
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // The row header has its own model, so it is revalidated and repainted here to keep its
        // row numbers in line with the rows after each change to the main model.
        super.tableChanged(e);
        if (_rowHeader != null) {
            _rowHeader.revalidate();
            _rowHeader.repaint();
        }
    }

    /** The one-column table of row numbers to put in a scroll pane's row header. */
    public JTable getRowHeader() {
        // Built once; later calls return the same instance.
        if (_rowHeader == null) {
            _rowHeader = new JTable();
            if (_gridModel != null) {
                _rowHeader.setModel(_gridModel.getRowHeaderModel());
            }
            // Sharing the selection model means selecting rows in the row header selects the same
            // rows in the grid, and the other way round.
            _rowHeader.setSelectionModel(getSelectionModel());
            // The row height is copied only at creation, so the numbers line up with rows of the
            // height the grid has at that moment.
            _rowHeader.setRowHeight(getRowHeight());
            _rowHeader.setFocusable(false);
            _rowHeader.getColumnModel().getColumn(0).setPreferredWidth(50);
            _rowHeader.getColumnModel().getColumn(0).setMaxWidth(50); // so its maximum size is its width, as a row header's
            // The preferred size is 50 pixels wide once the single column is capped, so the scroll
            // pane's row header viewport takes that width.
            _rowHeader.setPreferredScrollableViewportSize(_rowHeader.getPreferredSize());
        }
        return _rowHeader;
    }

    public boolean isVerticalDisplay() {
        return _verticalDisplay;
    }

    /**
     * With no model yet, the flag is only stored, and setGridModel applies it later.
     */
    public void setVerticalDisplay(boolean verticalDisplay) {
        _verticalDisplay = verticalDisplay;
        if (_gridModel != null) {
            _gridModel.setVerticalDisplay(verticalDisplay);
        }
    }

    public boolean isHostedInDialog() {
        return _hostedInDialog;
    }

    public void setHostedInDialog(boolean hostedInDialog) {
        _hostedInDialog = hostedInDialog;
    }

    public boolean isEditable() {
        return false;
    }

    /** A column can be filtered from its values when it sorts (LOB-like columns do not). */
    public boolean canAutoFilter(int viewColumn) {
        // A negative index (columnAtPoint gives -1 outside all columns) or a missing model means
        // no auto-filter. Otherwise the view index is converted to a model index, because skipped
        // columns are removed from view.
        if (_gridModel == null || viewColumn < 0) {
            return false;
        }
        return _gridModel.isColumnSortable(convertColumnIndexToModel(viewColumn));
    }

    /**
     * 0 when there is no model.
     */
    public int getLoadedRowCount() {
        return _gridModel != null ? _gridModel.getLoadedCount() : 0;
    }

    /** The distinct values of a column among the rows fetched so far (NULL as _NULL_). */
    public List<FilteringJListItem> getLoadedRowsForColumn(int viewColumn) {
        // The LinkedHashSet keeps the first-seen order and removes duplicates by display text. Two
        // different values with the same text give one item, for the first row that has it. Every
        // null shares the key null, so _NULL_ appears at most once. For example, the values "A",
        // null, "A", null give [A from row 0, _NULL_].
        Set<String> seen = new LinkedHashSet<String>();
        List<FilteringJListItem> items = new ArrayList<FilteringJListItem>();
        int c = convertColumnIndexToModel(viewColumn);
        // Only rows already loaded are read; nothing is fetched. Without a model the list is
        // empty.
        for (int r = 0; _gridModel != null && r < _gridModel.getLoadedCount(); r++) {
            Object v = _gridModel.getValueAt(r, c);
            String text = v != null ? _gridModel.getDisplayValueAt(r, c, 0) : null;
            if (seen.add(text)) {
                items.add(v != null ? new FilteringJListItem(v, text, r) : (FilteringJListItem) RaptorGridFilter._NULL_);
            }
        }
        return items;
    }

    /** Fetches the rows again. */
    public void refresh() throws ExecutionException {
        if (_gridModel == null) {
            return;
        }
        // The selection is cleared before the rows are fetched again, so it cannot refer to rows
        // that have changed.
        clearSelection();
        _gridModel.refresh();
    }

    public void closeModel() {
        if (_gridModel != null) {
            _gridModel.closeModel();
        }
    }

    @Override
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        super.changeSelection(row, column, toggle, extend);
        // Once the new row is within five rows of the end, the model is asked for the next rows.
        // With 100 rows loaded, selecting row 95 or later triggers fetchNext. Clicks, keyboard
        // moves and the header menu all pass through here, so this may run on every such move.
        if (_gridModel != null && row >= getRowCount() - 5) {
            _gridModel.fetchNext();
        }
    }

    /**
     * A fresh ContextMenu is built on each trigger, so the listeners are asked again every time.
     */
    private void showMenu(MouseEvent e, boolean header) {
        ContextMenu menu = new ContextMenu();
        List<ContextMenuListener> ls;
        // The shared list is copied under the class lock, so a concurrent add or remove cannot
        // change it while the loop below runs.
        synchronized (RaptorGridTable.class) {
            ls = new ArrayList<ContextMenuListener>(s_gridMenuListeners);
        }
        ls.addAll(_localMenuListeners);
        for (ContextMenuListener l : ls) {
            // A header click takes only GridHeaderContextMenuItem listeners; a body click takes
            // all the others.
            if ((l instanceof GridHeaderContextMenuItem) == header) {
                menu.addContextMenuListener(l);
            }
        }
        Context context = Context.newIdeContext();
        // The event is rebuilt with this table as its source, because
        // GridContextMenuItem.menuWillShow acts only when the event's source is a RaptorGridTable.
        // A header click would otherwise carry the header as its source. The final true marks the
        // event as a popup trigger.
        context.setEvent(new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(),
                                        e.getClickCount(), true));
        menu.prepareShow(context);
        JPopupMenu popup = (JPopupMenu) menu.getGUI(true);
        // An empty menu is not shown.
        if (popup.getComponentCount() > 0) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private class MenuMouse extends MouseAdapter {
        private final boolean _header;

        MenuMouse(boolean header) {
            _header = header;
        }

        /**
         * Both press and release are checked because Swing reports the popup trigger on press on
         * some platforms and on release on others.
         */
        public void mousePressed(MouseEvent e) {
            maybeShow(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShow(e);
        }

        private void maybeShow(MouseEvent e) {
            if (!e.isPopupTrigger()) {
                return;
            }
            if (_header) {
                int col = columnAtPoint(e.getPoint());
                // A header trigger makes col the selected column, so header entries that read
                // getSelectedColumn, such as the sorter, act on the clicked column. An empty grid
                // is left unchanged.
                if (col >= 0 && getRowCount() > 0) {
                    changeSelection(0, col, false, false);
                    setColumnSelectionInterval(col, col);
                }
            } else {
                int row = rowAtPoint(e.getPoint());
                int col = columnAtPoint(e.getPoint());
                // A trigger on an unselected cell moves the selection there. A trigger on a
                // selected cell keeps the current selection, which may span many cells, so the
                // menu acts on all of it.
                if (row >= 0 && col >= 0 && !isCellSelected(row, col)) {
                    changeSelection(row, col, false, false);
                }
            }
            showMenu(e, _header);
        }
    }
}
