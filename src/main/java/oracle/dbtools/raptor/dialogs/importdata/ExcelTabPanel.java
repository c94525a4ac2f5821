/*
 * A tabbed Swing pane that turns a spreadsheet sheet's chosen columns into Oracle table
 * definitions and INSERT statements. The shuttle's chosen list (toModel) decides which rows the
 * data types table holds. Each row maps a spreadsheet column to a target column and its type,
 * size, scale and format. Every tab switch calls refresh(), which reconciles those rows, maps
 * preview column names to sheet cell indexes, then asks ExcelDDLGenerator for DDL (new tables
 * only) and DML. One populateShuttle overload must run before the first refresh, because the
 * column-position step reads previewTableModel.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.i18n.text.OraSimpleDateFormat;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelTabPanel extends JTabbedPane {

    /**
     * Every INSERT statement from the last DML generation; the DML tab shows only the first few of
     * them.
     */
    private ArrayList<String> dml = null;
    
    private DBObject m_dbObject;
    private static final long serialVersionUID = -6989734787770379596L;
    private Shuttle colChooserShuttle;
    private DefaultListModel fromModel;
    private DefaultListModel toModel;
    private JList fromList;
    private JList toList;
    private ListPicker  fromPicker;
    private ListPicker  toPicker;
    private DefaultTableModel dataTypesModel;
    private DefaultTableModel previewTableModel;

    private JTable dataTypeTable;
    private JTextPane sqlPane;
    private JTextPane dmlPane;
    private HSSFSheet sheet;
    /**
     * Columns of the existing relation, set only by the DBObject constructor; while non-null, the
     * data types table works in existing-table mode.
     */
    private Column[] objcols;
    /**
     * True when row 0 of the sheet holds column names, so preview names must be matched against
     * that row; false when preview columns map to sheet columns by position.
     */
    private boolean m_header;
    /**
     * Column type and position details from ExcelDDLGenerator, rebuilt on every DDL or DML
     * generation and handed out by getColumnsForInsert.
     */
    private ArrayList<ExcelOracleColumnType> colDetails;
    private boolean existingDBObject = false;
    /**
     * Combo entries built from the target object's column names; null when the target has no
     * column list.
     */
    private Item[] items;

    /**
     * One entry per preview column, giving the sheet cell index that feeds it; rebuilt in place by
     * refreshExcelColumnPositions.
     */
    private ArrayList<ExcelColumnPosition> excelColumnPositions;
    private String m_tableName = "";
    private String ddl = "";

    public ExcelTabPanel() {
        m_header = true;
        createGUI();
    }
    /**
     * setupColumns runs before createGUI so that objcols is already set when the data types model
     * and its listener are built.
     */
    public ExcelTabPanel(DBObject m_dbObject) {
        this.m_dbObject = m_dbObject;
        setupColumns();
        existingDBObject = true;
        m_header = true;
        createGUI();
    }
    /**
     * Name used in the generated DDL and DML when no existing object is the target; set it before
     * refresh, or the statements use the empty default.
     */
    protected void setTableName(String tablename) {
        m_tableName = tablename;
    }

    private void setupColumns() {
        objcols = ((Relation)m_dbObject.getSchemaObject()).getColumns();
    }

    private void createGUI() {
        // The columns tab is built first because createShuttle creates toModel, which
        // CreateDataTypesPanel reads through getColumnChoiceChanges.
        this.addTab(ExcelDialogArb.getString(ExcelDialogArb.EXCEL_TAB_COLUMNS), null,
                    CreateColumnChooser(), null);
        this.addTab(ExcelDialogArb.getString(ExcelDialogArb.EXCEL_TAB_DATA_TYPES), null,
                    CreateDataTypesPanel(), null);

        // if the chosen object is an existing DBObject the DDL is not required. Otherwise create tab to display/edit DDL.
        if (!existingDBObject) {
            this.addTab(ExcelDialogArb.getString(ExcelDialogArb.EXCEL_TAB_DDL), null,
                        createDDLPane(), null);
        }
        this.addTab(ExcelDialogArb.getString(ExcelDialogArb.EXCEL_TAB_DML), null,
                    createDMLPanel(), null);
        // The listener is attached only after every tab exists, so adding tabs does not trigger
        // refresh while the models are still being built.
        setupChangeListener(this);
        initialiseDataTypesPositions();
    }

    private void initialiseDataTypesPositions() {
        excelColumnPositions = new ArrayList<ExcelColumnPosition>();
    }

    private void setupChangeListener(final ExcelTabPanel objTabPane) {
        objTabPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (e.getSource() instanceof JTabbedPane) {
                        refresh();
                    }
                }
            });
    }

    /**
     * Table columns: 0 is the chosen spreadsheet column, 1 is the target column (headed by the
     * object name or NEWTABLE), then type, size or precision, scale and date format.
     */
    private Component CreateDataTypesPanel() {
        String[] dataTypesColumns =
        { "Column", ((m_dbObject!= null)?m_dbObject.getObjectName():"NEWTABLE"), "DataType", "Size/Precision",
        "Scale", "Format" };

        dataTypesModel = new DefaultTableModel() {

                private static final long serialVersionUID = -6130641237522009123L;

                // Editability rules: in existing-table mode, size and scale can be edited only
                // while the cell is null; type follows the same rule in every mode; format follows
                // it unless the type starts with TIMESTAMP or DATE.
                public boolean isCellEditable(int rowIndex, int colIndex) {
                    if (objcols != null) {
                        if (colIndex == 3) {
                            if (getValueAt(rowIndex, 3) == null) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                        if (colIndex == 4) {
                            if (getValueAt(rowIndex, 4) == null) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                    if (colIndex == 2) {
                        if (getValueAt(rowIndex, 2) == null) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    // For DATE and TIMESTAMP rows the decision goes to DefaultTableModel, which
                    // reports every cell editable, so a date format can always be typed in.
                    if (colIndex == 5) {
                        if (!getValueAt(rowIndex,
                                        2).toString().toUpperCase().startsWith("TIMESTAMP") &&
                            !getValueAt(rowIndex,
                                        2).toString().toUpperCase().startsWith("DATE")) {
                            if (getValueAt(rowIndex, 5) == null) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return super.isCellEditable(rowIndex, colIndex);
                        }
                    }
                    return super.isCellEditable(rowIndex, colIndex);
                }


            };


        // Reacts only to edits of column 1. Whole-table events carry column -1, and this
        // listener's own writes go to columns 2 to 5, so they do not retrigger the lookup.
        dataTypesModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    int col = e.getColumn();
                    int row = e.getFirstRow();
                    String type = "";
                    String size = "";
                    String scale = "";
                    String format = "";
                    // Existing-table mode: find the relation column whose name equals the chosen
                    // target and copy its type into the row. If no name matches, type, size, scale
                    // and format are all written back as empty strings.
                    if(objcols != null && col == 1) {
                        for (int y = 0; y < objcols.length; y++) {
                            if (dataTypesModel.getValueAt(row,
                                                          col).toString().equals(objcols[y].getName())) {
                                try {
                                    type =
                                            DataTypeHelper.getDataType(objcols[y].getDataTypeUsage()).toString();
                                    DataTypeUsage usage =
                                        objcols[y].getDataTypeUsage();
                                    // Only VARCHAR types keep a size. For example, a VARCHAR2
                                    // column declared with size 30 fills the row with VARCHAR2,
                                    // 30, empty scale and empty format. Every other type gets an
                                    // empty size and scale.
                                    if (type.toUpperCase().startsWith("VARCHAR")) {
                                        size =
                                                usage.getAttributeValue("size").toString();
                                        scale = "";
                                        format = "";
                                    } else if (type.toUpperCase().equals("CLOB") ||
                                        type.toUpperCase().equals("BLOB")) {
                                        size = "";
                                        scale = "";
                                        format = "";
                                        
                                    } else if (type.toUpperCase().equals("CHAR")) {
                                        size = "";
                                        scale = "";
                                    } else if (type.toUpperCase().equals("DATE")) {
                                        size = "";
                                        scale = "";
                                    } else if (type.toUpperCase().equals("TIMESTAMP")) {
                                        size = "";
                                        scale = "";
                                    } else {
                                        format = "";
                                        size = "";
                                        scale = "";
                                    }
                                } catch (DBException e1) {
                                    ExceptionHandler.handleException(e1);
                                }
                            }
                        }
                        // Writing columns 2 to 5 fires further model events, but their column
                        // index keeps them out of both branches above.
                        dataTypesModel.setValueAt(type, row, 2);
                        dataTypesModel.setValueAt(size, row, 3);
                        dataTypesModel.setValueAt(scale, row, 4);
                        dataTypesModel.setValueAt(format, row, 5);

                    } else if (col == 1) {
                        // New-table mode: a recognised type name chosen in column 1 is copied into
                        // the type column. Any other value writes an empty type.
                        if (dataTypesModel.getValueAt(row,
                                                      col).toString().equals("VARCHAR2")) {
                            type = "VARCHAR2";
                        } else if (dataTypesModel.getValueAt(row,
                                                             col).toString().equals("NUMBER")) {
                            type = "NUMBER";
                        } else if (dataTypesModel.getValueAt(row, col).toString().equals("INTEGER")) {
                            type = "INTEGER";
                        } else if (dataTypesModel.getValueAt(row,
                                                             col).toString().equals("CLOB")) {
                            type = "CLOB";
                        } else if (dataTypesModel.getValueAt(row,
                                                             col).toString().equals("TIMESTAMP")) {
                            type = "TIMESTAMP";
                        } else if (dataTypesModel.getValueAt(row, col).toString().equals("DATE")) {
                            type = "DATE";
                        } else if (dataTypesModel.getValueAt(row, col).toString().equals("CHAR")) {
                            type = "CHAR";
                        }
                        dataTypesModel.setValueAt(type, row, 2);
                    }
                }
            });
        dataTypesModel.setColumnIdentifiers(dataTypesColumns);
        dataTypesModel.fireTableDataChanged();
        dataTypeTable = new JTable();
        dataTypeTable.setModel(dataTypesModel);
        // Fills the rows from the current shuttle choice; no sheet is set yet, which getProbabType
        // does not read.
        getColumnChoiceChanges();
        // Column 1 gets a combo editor: target column names for an existing object, or Oracle type
        // names for a new table.
        TableCellEditor editor = getNewCellEditor();
        dataTypeTable.getColumnModel().getColumn(1).setCellEditor(editor);

        JScrollPane scroller =
            new JScrollPane(dataTypeTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setName("datatypes");

        return scroller;
    }

    /**
     * Returns an ExcelComboCellEditor over the target's column names when getComboList finds any,
     * else a plain combo of six type names.
     */
    private TableCellEditor getNewCellEditor(){
        items = convert2Item(getComboList(m_dbObject));
        if (items!=null) {
            ExcelComboCellEditor t = new ExcelComboCellEditor(items);
            // Choosing an item commits the edit at once, so the column-1 listener fills the type
            // cells without waiting for focus to leave the cell.
            t.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        JComboBox obj = (JComboBox)e.getSource();
                        if (obj.getSelectedItem()!=null){
                            stopTypeTableEditing();
                        }
                    }
                });
            return t;
        } else {
            String [] test =
            { "VARCHAR2", "CLOB", "NUMBER", "INTEGER", "DATE", "TIMESTAMP" };
            JComboBox combo = new JComboBox(test);

            DefaultCellEditor editor = new DefaultCellEditor(combo);
            return editor;
        }
    }
    /**
     * Hosts the column shuttle; its from and to models are created as a side effect of
     * createShuttle.
     */
    private Component CreateColumnChooser() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(20, 20, 20, 20);
        gbc.fill = GridBagConstraints.BOTH;
        JPanel panel = new JPanel();
        panel.setName(Messages.getString("ExcelTabPanel.51"));
        colChooserShuttle = createShuttle();
        panel.add(colChooserShuttle, gbc);
        return panel;
    }

    private JPanel createDDLPane() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setName(Messages.getString("ExcelTabPanel.52"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(20, 20, 20, 20);
        gbc.fill = GridBagConstraints.BOTH;
        sqlPane = new JTextPane();
        
        JScrollPane scroller =
            new JScrollPane(sqlPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        panel.add(scroller, gbc);
        return panel;
    }

    private Component createDMLPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setName(Messages.getString("ExcelTabPanel.53"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(20, 20, 20, 20);
        gbc.fill = GridBagConstraints.BOTH;
        dmlPane = new JTextPane();

        JScrollPane scroller =
            new JScrollPane(dmlPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        panel.add(scroller, gbc);
        return panel;
    }

    /**
     * Regenerates the CREATE statement from the current rows and the type and position list. With
     * no rows the pane shows NO SQL, though ddl still holds the generator's result.
     */
    protected void setDDL() {
        ddl =
                ExcelDDLGenerator.generateDDL(m_tableName, dataTypesModel);
        sqlPane.setText((dataTypesModel.getRowCount() < 1) ? "NO SQL" : ddl);
        colDetails =
                ExcelDDLGenerator.getOracleTypePosition(dataTypesModel, excelColumnPositions);
    }

    /*
     Perform a comparison between objects selected from selection panel and listmodel from datatypes panel.
     Remove from datatype panel any items with no match in the selection.
     Re-add any that in the selection panel but missing in the datatypes panel.  
     */
    private void getColumnChoiceChanges() {

        ArrayList<foundObject> al = new ArrayList<foundObject>();
        // With nothing chosen, every row is cleared. Otherwise each row's spreadsheet name is
        // checked against the chosen list.
        if (toModel.getSize() > 0) {
            for (int x = 0; x < dataTypesModel.getRowCount(); x++) {
                foundObject obj = new foundObject();
                String typeMatch =
                    dataTypesModel.getValueAt(x, 0).toString();
                obj.setName(typeMatch);
                obj.setRow(x);
                boolean found = false;
                for (int y = 0; y < this.getToModel().getSize(); y++) {
                    if (typeMatch.equals(toModel.getElementAt(y).toString())) {
                        found = true;
                    }
                }
                obj.setFound(found);
                al.add(obj);
            }

            // Rows are removed from the highest index down, so the row numbers recorded above
            // still point at the right rows. For example, rows A, B, C with A and C chosen removes
            // row 1 (B) and leaves A and C.
            foundObject[] rem = al.toArray(new foundObject[al.size()]);
            for (int y = rem.length - 1; y >= 0; y--) {
                if (!rem[y].isFound() && dataTypesModel.getRowCount() > 0) {
                    dataTypesModel.removeRow(rem[y].getRow());
                }
            }
        } else {
            //completely clear model
            for (int y = dataTypesModel.getRowCount() - 1; y >= 0; y--) {
                // Clears from the bottom so that each remaining index stays valid while removing.
                dataTypesModel.removeRow(y);
            }
        }
        dataTypesModel.fireTableDataChanged();

        // Appends a row for each chosen column that has no row yet, in chosen-list order. Rows
        // that already exist keep their place and their edited values.
        for (int x = 0; x < this.getToModel().getSize(); x++) {
            boolean found = false;
            for (int y = 0; y < dataTypesModel.getRowCount(); y++) {
                if (this.getToModel().getElementAt(x).toString().equals(dataTypesModel.getValueAt(y,
                                                                                               0))) {
                    found = true;
                }
            }
            if (!found && this.getToModel().getSize() > 0) {
                // A new row starts with a placeholder target from the message bundle, VARCHAR2 as
                // its type, and empty size, scale and format.
                Object[] rowData =
                { this.getToModel().getElementAt(x), Messages.getString("ExcelTabPanel.50"),
                  getProbabType(sheet, (String)this.getToModel().getElementAt(x)),
                  "", "", "" };
                dataTypesModel.addRow(rowData);
                dataTypesModel.fireTableDataChanged();
            }
        }
    }


    /**
     * Always returns VARCHAR2; neither argument is read.
     */
    private String getProbabType(HSSFSheet sheet, String columnName) {
        return "VARCHAR2";
    }

    /**
     * Returns the column names of the target relation, or null when there is no object or the
     * object type is TABLE_FOLDER.
     */
    private String[] getComboList(DBObject dbobj) {
        Column[] cols =null;
        if ((dbobj!=null) &&  !dbobj.getObjectType().equals("TABLE_FOLDER")) {
            cols =
                    ((Relation)dbobj.getSchemaObject()).getColumns();
        }

        if (cols !=null) {
            String[] names = new String[cols.length];
            for (int x = 0; x < cols.length; x++) {
                names[x] = cols[x].getName();
            }
            return names;
        }
        return null;

    }

    /**
     * Wraps each name in an Item with a false flag; a null input yields null, so getNewCellEditor
     * falls back to the type combo.
     */
    private Item[] convert2Item(String[] items) {
        if (items!=null){
            Item[] returnItems = new Item[items.length];
            for (int x=0;x<items.length;x++){
                returnItems[x] = new Item(items[x],false);
            }

            return returnItems;
        }
        return null;
    }

    /**
     * The to side uses a reorderable picker, so the user's ordering of chosen columns is kept in
     * toModel and becomes the order of getSelectedColumns.
     */
    private Shuttle createShuttle() {
        Shuttle shuttle = new Shuttle();
        fromModel = new DefaultListModel();
        toModel = new DefaultListModel();
        fromList = new JList();
        toList = new JList();
        fromPicker = new ListPicker(fromList);
        toPicker =new ReorderableListPicker(toList);
        shuttle.setToPicker(toPicker);
        shuttle.setFromPicker(fromPicker);
        fromList.setModel(fromModel);
        toList.setModel(toModel);
        shuttle.add(new JLabel(Messages.getString("ExcelTabPanel.61")), "FromHeader");
        shuttle.add(new JLabel(Messages.getString("ExcelTabPanel.62")), "ToHeader");
        return shuttle;

    }

    public DefaultListModel getFromModel() {
        return fromModel;
    }

    public void setFromModel(DefaultListModel fromModel) {
        this.fromModel = fromModel;
    }

    public DefaultListModel getToModel() {
        return toModel;
    }

    public void setToModel(DefaultListModel toModel) {
        this.toModel = toModel;
    }

    /**
     * Fills the shuttle from a table's header names instead of a sheet, so m_header becomes false
     * and preview columns are later matched to sheet cells by position.
     */
    public void populateShuttle(DefaultTableModel previewTableModel,
                                   JTable table) {
        m_header = false;
        fromModel.removeAllElements();
        toModel.removeAllElements();
        this.previewTableModel = previewTableModel;
        TableColumnModel tableColumnModel =
            table.getTableHeader().getColumnModel();
        // Adds entries at index x, so the from list follows the table's current column order.
        for (int x = 0; x < tableColumnModel.getColumnCount(); x++) {
            fromModel.add(x,
                               tableColumnModel.getColumn(x).getHeaderValue().toString());
        }
        toModel.removeAllElements();
    }

    /**
     * For each preview column, records which sheet cell feeds it. With a header row, names are
     * compared ignoring case, and the last matching cell wins. For example, preview column Amount
     * against header cells id, amount gives index 1. Without a header, preview column x maps to
     * sheet column x.
     */
    public void refreshExcelColumnPositions() {
        excelColumnPositions.clear();
     for (int x = 0; x < previewTableModel.getColumnCount(); x++) {
         ExcelColumnPosition colPos = new ExcelColumnPosition();
            colPos.setName(previewTableModel.getColumnName(x));
        if (m_header) {
            
            // Needs sheet to be set and to have a row 0 whenever m_header is true.
            for (short i = 0; i < sheet.getRow(0).getLastCellNum(); i++) {
                HSSFCell cell = sheet.getRow(0).getCell(i);
                if (((String) ((cell == null) ? "" : getStringValue(cell))).equalsIgnoreCase(colPos.getName())) {
                    colPos.setColumn(i);
                }
           }
            
        } else {
            colPos.setColumn(x);
        }
        excelColumnPositions.add(colPos);
    }
    }
    

    /**
     * Loads the header names from row 0 of the given sheet, or of the workbook's first sheet when
     * insheet is null. Any earlier selection in either list is discarded.
     */
    public void populateShuttle(HSSFWorkbook workbook,
                                HSSFSheet insheet, DefaultTableModel previewTableModel) {
        this.previewTableModel = previewTableModel;
        m_header = true;
        HSSFSheet selectedSheet;
        if (insheet == null) {
            selectedSheet = workbook.getSheetAt(0);
        } else {
            selectedSheet = insheet;
        }
        sheet = selectedSheet;
        fromModel.removeAllElements();
        toModel.removeAllElements();
        // With no row 0, both lists are left empty.
        HSSFRow hssfRow = selectedSheet.getRow(0);
        if (hssfRow != null) {
            for (short i = 0; i < hssfRow.getLastCellNum(); i++) {
                HSSFCell cell = hssfRow.getCell(i);
                // Empty cells still take a slot as an empty string, so each entry's index matches
                // its cell index in the row.
                fromModel.add(i, (cell == null) ? "" : getStringValue(cell));
            }
            toModel.removeAllElements();
        }
    }

    /**
     * Reads a cell as text for matching header names. Cell types not handled below fall to the
     * plain string read at the end.
     */
    private Object getStringValue(HSSFCell cell) {
        switch (cell.getCellType()) {
        // Numeric type: the number, written as the preview writes its column names
        case HSSFCell.CELL_TYPE_NUMERIC: {
            DecimalFormat df = new DecimalFormat();
            // Whole numbers use DecimalFormat's default pattern, which can add grouping, so 1234
            // becomes 1,234 in an English locale. Fractional values use up to eleven decimals with
            // no grouping, so 3.5 becomes 3.5.
            if (cell.getNumericCellValue() != Math.round(cell.getNumericCellValue())) {
                df.applyPattern("#.###########");
            }
            return df.format(cell.getNumericCellValue());
        }
        // Boolean type
        case HSSFCell.CELL_TYPE_BOOLEAN: {
            if (cell.getBooleanCellValue()) {
                return "true";
            } else {
                return "false";
            }
        }
        case HSSFCell.CELL_TYPE_STRING: {
            // Get a String value from the cell
            if (cell.getStringCellValue() == null) {
                return "";
            } else {
                return cell.getStringCellValue();
            }
        }
        case HSSFCell.CELL_TYPE_BLANK: {
            return "";
        }
        }
        return cell.getStringCellValue();
    }
    
    /**
     * Keeps the current preview model and reloads both shuttle lists from the new sheet, which
     * clears the user's choice.
     */
    public void switchSheet(HSSFWorkbook wb, HSSFSheet sheet){
        populateShuttle(wb, sheet, previewTableModel);
    }
    
    /**
     * True only if every DATE or TIMESTAMP row has a format that parses as an Oracle date pattern.
     * Rows of other types are ignored, and an empty table returns true.
     */
    public boolean isFormatEntered(){
        boolean result = true;
        int x = dataTypesModel.getRowCount();
        for (int z=0;z<x;z++){
            String currentType = dataTypesModel.getValueAt(z,2).toString().
            toUpperCase();
            if (currentType.startsWith("TIMESTAMP") || currentType.startsWith("DATE")) {

                String format = (String)dataTypesModel.getValueAt(z, 5);
                if (!dateFormatCorrect(format)){
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * A pattern counts as valid when constructing OraSimpleDateFormat does not throw
     * ParseException.
     */
    private boolean dateFormatCorrect(String fmt){
        try {
            new OraSimpleDateFormat(fmt);
        } catch (ParseException f){
            return false;
        }
        return true;
    }
    
    /**
     * Copies the chosen list in its displayed order.
     */
    public String[] getSelectedColumns(DefaultListModel target){
        String[] columns = new String[toModel.getSize()];
        toModel.copyInto(columns);
        return columns;
        
    }
    public void setWorkSheet(HSSFSheet s) {
        sheet = s;
    }

    public HSSFSheet getWorkSheet(){
        return sheet;
    }

    /**
     * Order matters: rows are reconciled first, then positions are mapped, because the DDL and DML
     * steps read both. DDL is generated only when the target is a new table.
     */
    public void refresh(){
        getColumnChoiceChanges();
        refreshExcelColumnPositions();
        if (!existingDBObject) {
            setDDL();
        }
        setDML();
    }

    /**
     * Commits the editor only when a cell is selected and currently holds a value.
     */
    private void stopTypeTableEditing(){
        int row = dataTypeTable.getSelectedRow();
        int col = dataTypeTable.getSelectedColumn();
         if (row !=-1 && col !=-1 && dataTypeTable.getValueAt(row,col) !=null) {
            TableCellEditor editor  =       dataTypeTable.getCellEditor(row, col);
          if (editor!=null){
              editor.stopCellEditing();
          }
         }
        
    }
    /**
     * Regenerates all INSERT statements into dml for the chosen target name. When there are no
     * rows, dml keeps whatever the last generation produced.
     */
    private void setDML() {
        colDetails =
                ExcelDDLGenerator.getOracleTypePosition(dataTypesModel, excelColumnPositions);
        // Preview limit for the DML pane: 12 statements show the first 5, and 3 statements show
        // all 3.
        int MAXSIZE = 5;
        if (dataTypesModel.getRowCount() > 0) {
        dml=
                ExcelDDLGenerator.generateDML(existingDBObject ? m_dbObject.getObjectName() :
                                                m_tableName, dataTypesModel,
                                                this.getWorkSheet(),
                                 excelColumnPositions, m_header,existingDBObject
                                                );
            
            if (dml.size() < MAXSIZE) {
                MAXSIZE = dml.size();
            }
            
            String sql = "";
            for (int x = 0; x < MAXSIZE; x++) {
                sql += dml.get(x) + "\n";
            }
            dmlPane.setText(sql);
        } else {
            dmlPane.setText("No DML");
        }
    }

    public void setDbObject(DBObject dbObject) {
        m_dbObject = dbObject;
    }

    /**
     * Snapshot used by getColumnChoiceChanges: a row's spreadsheet name, its index at the time of
     * the scan, and whether the chosen list still contains it.
     */
    private class foundObject {
        
        private String name = "";
        private boolean found = false;
        private int row;
        public foundObject() {
        }
        public int getRow() {
            return row;
        }

        public void setRow(int r) {
            row = r;
        }

        public boolean isFound() {
            return found;
        }

        public void setFound(boolean f) {
            found = f;
        }
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public ArrayList<ExcelOracleColumnType> getColumnsForInsert(){
        return colDetails;
    }

    public ArrayList<String> getDML(){
        return dml;
    }

    public String getDDL(){
        return ddl;
    }

    /**
     * Besides refreshing, rebuilds the column-1 editor from the current m_dbObject, so an object
     * passed to setDbObject shows up in the combo.
     */
    public void refreshAndReset() {
        refresh();
        TableCellEditor editor = getNewCellEditor();
        dataTypeTable.getColumnModel().getColumn(1).setCellEditor(editor);
    }
}
