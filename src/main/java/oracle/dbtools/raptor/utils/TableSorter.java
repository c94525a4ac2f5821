/*
 * Wraps a TableModel and shows its rows in the order of a cached view-to-model index array, which
 * order() rebuilds on first use after a model change, a new model or a new sort status. The model
 * listener drops that cache and tells this model's own listeners that every row changed. The
 * header mouse listener turns clicks into setSortingStatus calls. Every row-based getter and
 * setter maps the view row through modelIndex, so reads and edits reach the model row that is
 * shown.
 */
package oracle.dbtools.raptor.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A view of a table model sorted on one column: status 1 ascending, -1 descending, 0 unsorted
 * (model order). A click on a column header of the table cycles that column through ascending,
 * descending and unsorted. Edits reach the model row the view row shows.
 */
public class TableSorter extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private TableModel m_model;
    private JTableHeader m_header;
    /**
     * Kept at -1 whenever the status is 0, so the next click on any column starts again at
     * ascending.
     */
    private int m_column = -1;
    private int m_status;
    private int[] m_viewToModel;
    /**
     * Any model change, even to one cell, invalidates the whole order and is passed on as all rows
     * changed, since a changed value can move its row; a HEADER_ROW event also passes on a
     * structure change.
     */
    private final TableModelListener m_modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            m_viewToModel = null;
            fireTableChanged(new TableModelEvent(TableSorter.this, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS));
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            }
        }
    };
    private final MouseAdapter m_mouse = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (m_header == null || !m_header.isEnabled()) {
                return;
            }
            int view = m_header.getColumnModel().getColumnIndexAtX(e.getX());
            if (view < 0) {
                return;
            }
            // The header index is in view order, which can differ from the model's once columns
            // are dragged; sorting needs the model column that getValueAt takes.
            int col = m_header.getTable().convertColumnIndexToModel(view);
            // A new column starts ascending; repeated clicks on the same column go 1, -1, 0 and
            // back to 1. Example: column 2 ascending, a click on column 2 gives -1, the next gives
            // 0, and the next finds m_column -1 and gives 1.
            int next = col != m_column ? 1 : m_status == 1 ? -1 : m_status == -1 ? 0 : 1;
            setSortingStatus(col, next);
        }
    };

    public TableSorter(TableModel model) {
        setTableModel(model);
    }

    public TableModel getTableModel() {
        return m_model;
    }

    public void setTableModel(TableModel model) {
        if (m_model != null) {
            m_model.removeTableModelListener(m_modelListener);
        }
        m_model = model;
        if (m_model != null) {
            m_model.addTableModelListener(m_modelListener);
        }
        m_viewToModel = null;
        fireTableStructureChanged();
    }

    public JTableHeader getTableHeader() {
        return m_header;
    }

    public void setTableHeader(JTableHeader header) {
        if (m_header != null) {
            m_header.removeMouseListener(m_mouse);
        }
        m_header = header;
        if (m_header != null) {
            m_header.addMouseListener(m_mouse);
        }
    }

    public void setSortingStatus(int column, int status) {
        m_column = status == 0 ? -1 : column;
        m_status = status;
        m_viewToModel = null;
        fireTableDataChanged();
        if (m_header != null) {
            m_header.repaint();
        }
    }

    /** The model row a view row shows. */
    public int modelIndex(int viewRow) {
        // viewRow must be below the row count taken when the order was built, otherwise the array
        // index throws.
        return order()[viewRow];
    }

    private int[] order() {
        if (m_viewToModel == null) {
            int n = m_model != null ? m_model.getRowCount() : 0;
            List<Integer> rows = new ArrayList<Integer>(n);
            for (int i = 0; i < n; i++) {
                rows.add(i);
            }
            if (m_column >= 0 && m_status != 0) {
                final int col = m_column;
                Comparator<Integer> cmp = new Comparator<Integer>() {
                    @SuppressWarnings("unchecked")
                    public int compare(Integer a, Integer b) {
                        Object x = m_model.getValueAt(a, col);
                        Object y = m_model.getValueAt(b, col);
                        // Nulls sort before any value when ascending, and two nulls tie.
                        if (x == null || y == null) {
                            return x == y ? 0 : x == null ? -1 : 1;
                        }
                        // Natural ordering is used only when y is an instance of x's class;
                        // otherwise the text is compared ignoring case, so Integer 10 against
                        // String "9" compares "10" with "9" and puts 10 first.
                        if (x instanceof Comparable && x.getClass().isInstance(y)) {
                            return ((Comparable<Object>)x).compareTo(y);
                        }
                        return x.toString().compareToIgnoreCase(y.toString());
                    }
                };
                // Descending reverses the comparator, not the sorted list, and the sort is stable,
                // so rows with equal values keep model order in both directions.
                Collections.sort(rows, m_status > 0 ? cmp : Collections.reverseOrder(cmp));
            }
            m_viewToModel = new int[n];
            for (int i = 0; i < n; i++) {
                m_viewToModel[i] = rows.get(i);
            }
        }
        return m_viewToModel;
    }

    /**
     * Read from the model rather than from the cached order, so a change in the row count shows
     * even before the order is rebuilt.
     */
    public int getRowCount() {
        return m_model != null ? m_model.getRowCount() : 0;
    }

    public int getColumnCount() {
        return m_model != null ? m_model.getColumnCount() : 0;
    }

    @Override
    public String getColumnName(int column) {
        return m_model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return m_model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return m_model.getValueAt(modelIndex(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return m_model.isCellEditable(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        m_model.setValueAt(value, modelIndex(row), column);
    }
}
