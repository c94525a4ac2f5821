package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * A table control for the action framework.
 */
public class TableActionControl extends ActionControl {

    private TableActionControlPanel _ui;
    private javax.swing.JTable _table;

    private TableActionControlModel _model;

    private int _visibleRows;
    private RowFactory _rowFactory;

    /**
     * Created at field init so it exists before the constructor hands it to the panel.
     */
    private TablePanelController tablePanelController = new TablePanelController();

    private boolean showShuttleButtons = false;
    private int buttonMask = 0;


    
    /**
     * Constructs the TableActionControl. The display table will have headers taken from columnNames, which
     * must not contain duplicates. The values are specified by Row objects. The number of visible rows in the table is
     * specified visibleRows, after that scrollbars are shown.
     */
    public TableActionControl(String name, List<String> columnNames, List<? extends Row> rows, int visibleRows) {
        this(name, null, null, columnNames, rows, visibleRows);
    }

    /**
     * Constructs the TableActionControl. If label is not null it is displayed to the left of the control, in a seperate
     * label. The display table will have headers taken from columnNames, which must not contain duplicates. The values
     * are specified by Row objects. The number of visible rows in the table is specified visibleRows, after that
     * scrollbars are shown.
     */
    public TableActionControl(String name, String label, List<String> columnNames, List<? extends Row> rows,
            int visibleRows) {
        this(name, label, null, columnNames, rows, visibleRows);
    }

    /**
     * Constructs the TableActionControl. A ui is generated with the following elements. 1) If label is not null it is
     * displayed to the left of the control, in a seperate label. 2) The display table with the specified column names.
     * 3) Buttons to add and remove rows from the table, which are only shown when a RowFactory is used. The
     * columnNames must not contain duplicates.
     * 
     * @param name
     * @param label
     * @param rowFactory The row factory
     * @param columnNames The column names in the table
     * @param rows The table data
     * @param visibleRows The number of rows to show in the table
     */
    public TableActionControl(String name, String label, RowFactory rowFactory, List<String> columnNames,
            List<? extends Row> rows, int visibleRows) {
            this(name, label, rowFactory, columnNames, rows, visibleRows, false);
    }

    
    /**
     * Constructs the TableActionControl. A ui is generated with the following elements. 
     * 1) If label is not null it is displayed to the left of the control, in a seperate label. 
     * 2) The display table with the specified column names.
     * 3) Buttons to add and remove rows from the table, which are only shown when a rowFactory is used.
     * 4) Buttons to move rows in the table, boolean showShuttleButtons controls display. 
     * The columnNames must not contain duplicates. 
     * @param name
     * @param label
     * @param rowFactory The row factory
     * @param columnNames The column names in the table
     * @param rows The table data
     * @param visibleRows The number of rows to show in the table
     * @param showShuttleButtons 
     */
    public TableActionControl(String name, String label, RowFactory rowFactory, List<String> columnNames,
                              List<? extends Row> rows, int visibleRows, boolean showShuttleButtons) {
        super(name, label);
        _rowFactory = rowFactory;
        _visibleRows = visibleRows;
        
        this.showShuttleButtons = showShuttleButtons;
        
        _model = new TableActionControlModel(columnNames, rows);
        _ui = new TableActionControlPanel(_model, tablePanelController, _visibleRows);
        setSpringVertical(true);
        setFillVertical(true);
        _ui.setName("tableActionControlUI");
        _table = _ui.getTable();
        // Both row and column selection are allowed so the move operations can restore the
        // selected cell, column included.
        _table.setColumnSelectionAllowed(true);
        _table.setRowSelectionAllowed(true);
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        
        // Mask value 60 sets bits 4, 8, 16 and 32, one per row moving button.
        if (showShuttleButtons) {
            // bits for the row moving buttons
            buttonMask = 60;
        }
        
        // Value 3 adds bits 1 and 2; these buttons exist only with a factory, since the add button
        // calls it without a null check.
        if (_rowFactory != null) {
            // bits for the add and remove buttons
            buttonMask = buttonMask | 3;
        }
        
        _ui.setButtons(buttonMask);

    }

    /**
     * Replace the Rows in the table with the given rows.
     */
    public void setRows(List<? extends Row> rows) {
        _model.setRows(rows);
    }

    

    /**
     * Return a 2D list of the table data. Each column name added to the list, as a key, with a list containing the
     * contents of all cells in that column.
     */
    public Value getValue() {
        Value v = new Value();
        List<String> columnNames = _model.getColumnNames();
        // Cells are read by column position, so each Row must answer for indexes 0 to
        // columnNames.size() - 1.
        for (int columnIndex = 0; columnIndex < columnNames.size(); columnIndex++) {
            String columnName = columnNames.get(columnIndex);
            List<String> column = new ArrayList<String>();
            for (Row row : _model.getRows()) {
                column.add(row.getValue(columnIndex));
            }
            // Duplicate column names would make keys collide, which is why column names must be
            // unique.
            v.addList(columnName, column);
        }
        return v;
    }

    public Component getUI() {
        return _ui;
    }

    public void setEditable(boolean editable) {
        _ui.setEnabled(editable);
    }
    
    public void enableUI(boolean enable){
        setEditable(enable);
    }

    /**
     * A user implemented interface which provides access to the data stored in the TableActionControl
     */
    public static interface Row {
        public String getValue(int column);

        public boolean isValueEditable(int column);

        public void setValue(int column, String value);
    }

    /**
     * The factory interface used to add rows to the table. parent is the selected row when the add button is pressed, 
     * if no row is selected it is null. Note that createRow does not directly update the underlying table.
     */
    public static interface RowFactory {
        public Row createRow(int rowIndex, Row parent);
    }

    /**
     * The TableModel which backs the table.
     */
    private class TableActionControlModel extends AbstractTableModel {
        private List<String> _columnNames;
        private transient ArrayList<Row> _rows;

        public TableActionControlModel(List<String> columnNames, List<? extends Row> rows) {
            _columnNames = columnNames;
            // The rows are copied, so later changes to the caller's list do not affect the table,
            // and row changes are not seen by the caller.
            _rows = new ArrayList<Row>(rows);
        }

        public List<String> getColumnNames() {
            return _columnNames;
        }

        public List<Row> getRows() {
            return _rows;
        }

        public void addRow(Row row) {
            _rows.add(row);
            fireTableDataChanged();
        }

        public void addRow(int rowIndex, Row row) {
            _rows.add(rowIndex, row);
            fireTableDataChanged();
        }
        
        public void removeRow(Row row) {
            _rows.remove(row);
            fireTableDataChanged();
        }

        public void removeRow(int rowIndex) {
            _rows.remove(rowIndex);
            fireTableDataChanged();
        }

        public void setRows(List<? extends Row> rows) {
            _rows = new ArrayList<Row>(rows);
            // A structure change is fired rather than a data change so the table rebuilds
            // completely for the new row list.
            fireTableStructureChanged();
        }

        /**
         * Moves selected row up to top
         */
        public void moveSelectionToFirst() {
        
            Row row = null;
            int rowIndex = TableActionControl.this._table.getSelectedRow();
            int columnIndex = TableActionControl.this._table.getSelectedColumn();
        
            // Index 0 is already first and -1 means no selection, so both leave the table
            // unchanged.
            if (rowIndex > 0) {
                row = getRows().get(rowIndex);
                // Removal is by object, so if the same Row instance appears twice the first
                // occurrence is removed, not necessarily the selected one.
                removeRow(row);
                addRow(0, row);
                // The data change event clears the selection, so it is set again on the moved row
                // in the same column.
                TableActionControl.this._table.changeSelection(0, columnIndex,false, false);        
            }
        }
        
        
        /** 
         * Move selected row up one position
         */
        public void moveSelectionToPrevious(){
            
            Row row = null;
            int rowIndex = TableActionControl.this._table.getSelectedRow();
            int columnIndex = TableActionControl.this._table.getSelectedColumn();
        
            if (rowIndex > 0) {
                row = getRows().get(rowIndex);
                removeRow(row);
                // Example: the row at index 3 goes to index 2 and the selection follows it.
                addRow(rowIndex -1, row);
                TableActionControl.this._table.changeSelection(rowIndex -1, columnIndex,false, false);        
            }
        }
        
        /**
         * Move selected row down one position
         */
        public void moveSelectionToNext(){
            Row row = null;
            int rowIndex = TableActionControl.this._table.getSelectedRow();
            int columnIndex = TableActionControl.this._table.getSelectedColumn();
            List<Row> rows = getRows();
        
            // The last row cannot move down, and -1 means no selection.
            if (rowIndex >= 0 && rowIndex < rows.size() - 1) {
                row = rows.get(rowIndex);
                removeRow(row);
                addRow(rowIndex + 1, row);
                TableActionControl.this._table.changeSelection(rowIndex + 1, columnIndex,false, false);        
            } 
        }
        
        /**
         * Move selected row to last
         */
        public void moveSelectionToLast(){
            Row row = null;
            int rowIndex = TableActionControl.this._table.getSelectedRow();
            int columnIndex = TableActionControl.this._table.getSelectedColumn();
            List<Row> rows = getRows();
            
            if (rowIndex >= 0  && rowIndex < rows.size() - 1) {
                row = rows.get(rowIndex);
                removeRow(row);
                // After removal the size is one less, so inserting at size appends; the new last
                // index is size - 1.
                addRow(rows.size(), row);
                TableActionControl.this._table.changeSelection(rows.size()-1, columnIndex,false, false);        
            }        
        }
        public Class getColumnClass(int column) {
            return String.class;
        }

        public String getColumnName(int col) {
            return _columnNames.get(col).toString();
        }

        public int getColumnCount() {
            return _columnNames.size();
        }

        public int getRowCount() {
            return _rows.size();
        }

        public boolean isCellEditable(int row, int col) {
            return _rows.get(row).isValueEditable(col);
        }

        public void setValueAt(Object value, int row, int col) {
            // The formatter may convert the value per column before it is stored as text; a null
            // result would fail on toString.
            if (_cellFormat != null) {
                value = _cellFormat.format(value, col);
            }
            _rows.get(row).setValue(col, value.toString());
            fireTableCellUpdated(row, col);
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return _rows.get(rowIndex).getValue(columnIndex);
        }
    }

    public static interface CellFormat {
        /**
         * Format the object value according to the column index
         * @param value
         * @param columnIndex
         * @return
         */
        public Object format(Object value, int columnIndex);
    }
    private CellFormat _cellFormat;
    public void setCellFormat(CellFormat cellFormat) {
        _cellFormat = cellFormat;
    }

    /**
     * Handle the button clicks from the TableActionControlPanel.
     */
    private class TablePanelController implements TableActionControlPanel.TableActionControlPanelController {

        public void addButtonPressed(ActionEvent ae) {
            Row selectedRow = null;
            // The selected index is -1 when nothing is selected; the factory receives it along
            // with a null parent.
            int i = TableActionControl.this._table.getSelectedRow();
            if (i >= 0) {
                selectedRow = TableActionControl.this._model.getRows().get(i);
            }
            Row newRow = TableActionControl.this._rowFactory.createRow(i, selectedRow);
            if (i >= 0) {
                // A new row goes just below the selected row, or at the end when none is selected.
                TableActionControl.this._model.addRow(i+1,newRow);
            } else {
                TableActionControl.this._model.addRow(newRow);
            }
        }

        public void removeButtonPressed(ActionEvent ae) {
            int rowIndex = TableActionControl.this._table.getSelectedRow();
            if (rowIndex >= 0) {
                // Removing with no selection does nothing.
                TableActionControl.this._model.removeRow(rowIndex);
            }
        }

        public void firstButtonPressed(ActionEvent actionEvent) {
            TableActionControl.this._model.moveSelectionToFirst();
            
        }

        public void previousButtonPressed(ActionEvent actionEvent) {
            TableActionControl.this._model.moveSelectionToPrevious();
        }

        public void nextButtonPressed(ActionEvent actionEvent) {
            TableActionControl.this._model.moveSelectionToNext();
        }

        public void lastButtonPressed(ActionEvent actionEvent) {
            TableActionControl.this._model.moveSelectionToLast();
        }
    }

    public int getButtonMask() {
        return buttonMask;
    }
    
    /**
     * Set title of table 
     * @param title
     */
    public void setTitle(String title){
        _ui.setTitle(title);
    }

    public void setShowShuttleButtons(boolean showShuttleButtons) {
        this.showShuttleButtons = showShuttleButtons;
        if (showShuttleButtons) {
            // Setting or clearing only the shuttle bits leaves the add and remove bits from the
            // factory as they were.
            buttonMask = buttonMask | 60;
        } else {
            buttonMask  = buttonMask & ~60;
        }
        _ui.setButtons(buttonMask);
    }

    public boolean isShowShuttleButtons() {
        return showShuttleButtons;
    }

}
