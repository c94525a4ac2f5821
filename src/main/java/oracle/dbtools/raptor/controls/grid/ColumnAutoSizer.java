/*
 * Sizes JTable columns to fit their header, their cell contents, the wider of the two, or the
 * header with a minimum default width, and handles double-clicks near header edges to fit a single
 * column. Widths are measured by asking each renderer for its component and measuring that
 * component's text with its own font metrics. The resize mode is one of the localized public
 * strings, compared with equals, so callers must pass one of those exact values. After preferred
 * widths are set, a ResultSetTable has its persistent settings saved.
 */
package oracle.dbtools.raptor.controls.grid;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import oracle.dbtools.raptor.Messages;

public class ColumnAutoSizer extends MouseAdapter {
    /**
     * Added to every computed width, in every mode.
     */
    private static final int DEFAULT_COLUMN_PADDING = 5;
    /**
     * Lower bound applied only in AUTO_FIT_DEFAULT mode.
     */
    private static final int DEFAULT_COLUMN_WIDTH = 200;
    /**
     * These strings serve as mode keys as well as labels; getMaxColumnWidth compares against them
     * with equals, and a mode matching none of them yields a width of padding alone.
     */
    public static String AUTO_FIT_ALL = Messages.getString("ColumnAutoSize.0");
    public static String AUTO_FIT_SELECTED = Messages.getString("ColumnAutoSize.1");
    public static String AUTO_FIT_ON_DATA = Messages.getString("ColumnAutoSize.2");
    public static String AUTO_FIT_ON_HEADER = Messages.getString("ColumnAutoSize.3");

    public static String AUTO_FIT_DEFAULT = Messages.getString("ColumnAutoSize.4");
    public static String AUTO_FIT_OPTIMUM = Messages.getString("ColumnAutoSize.5");

    /**
     * Only double-clicks count, and only when getResizingColumn finds the click close to a column
     * edge. The header's resizing column is then set and the table's parent revalidated so the new
     * width takes effect.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            JTableHeader header = (JTableHeader)event.getSource();

            // Note: Column can be rearranged and so get the actual JTable column from JTableHeader.
            JTable jtab = header.getTable();
            TableColumn column = getResizingColumn(header, event.getPoint());
            if (column != null) {  //only a double click on a column edge resizes
                autoResizeTableColumn(jtab, column, AUTO_FIT_OPTIMUM, DEFAULT_COLUMN_PADDING);
                header.setResizingColumn(column);
                jtab.getParent().validate();
            }
        }
    }

    static public int autoResizeTable(JTable table, String resizeMode) {
      return ColumnAutoSizer.autoResizeTable(table, resizeMode, DEFAULT_COLUMN_PADDING);
    }

        /**
     * Set columns to size to longest string in column
     * @param table
     * @param resizeMode
     */
    public static int autoResizeSelectedColumns(JTable table, String resizeMode) {
        // Uses view indices from getSelectedColumns; with nothing selected, no width changes.
        int width = 0;
    	int[] selectedCol = table.getSelectedColumns();  //if none selected, then don't do anything
    	 for (int i = 0; i < selectedCol.length; i++) {
    		 TableColumn column = table.getColumnModel().getColumn(selectedCol[i]);
    	     width += autoResizeTableColumn(table, column, resizeMode, DEFAULT_COLUMN_PADDING);
         }
	return width;
    }

    /**
     * Measures every column first, then applies the widths. The total is the sum of the widths
     * plus one intercell gap between each pair of adjacent columns: 80, 120 and 60 with a 1-pixel
     * gap give 262. colToModelColMap is the identity, so view column i is the one measured.
     */
    static public int autoResizeTable(JTable table, String resizeMode, int padding) {
        int tableWidth = table.getWidth();

        int tableTotalWidth = 0;
        TableColumnModel columnModel = table.getColumnModel();
        Dimension intercellSpacing = table.getIntercellSpacing();
        int selectedCols = table.getSelectedColumns().length;

        int nCol = table.getColumnCount();
        int[] colToModelColMap = new int[nCol];

        for (int i = 0; i < nCol; i++) {
            colToModelColMap[i] = i;
        }
        int[] colToWidthMap = new int[nCol];

        //Pass 1
        for (int col = 0; col < nCol; col++) {
            colToWidthMap[col] = getMaxColumnWidth(table, columnModel.getColumn(colToModelColMap[col]), resizeMode, padding);
            tableTotalWidth += colToWidthMap[col];
        }
        tableTotalWidth += (nCol - 1) * intercellSpacing.width;
        table.getTableHeader().getPreferredSize().width = tableTotalWidth;
        
            for (int col = 0; col < nCol; col++) {
                TableColumn column = columnModel.getColumn(colToModelColMap[col]);
                column.setPreferredWidth(colToWidthMap[col]);
            }
        repaint(table);
        if (table instanceof ResultSetTable) {
            ((ResultSetTable)table).savePersistentSettings();
        }
        return tableTotalWidth;
    }

    /**
     * Sets one column's preferred width from getMaxColumnWidth, then saves settings for a
     * ResultSetTable.
     */
    static public int autoResizeTableColumn(JTable table, TableColumn column, String resizeMode, int padding) {
        final int width = 0;
        column.setPreferredWidth(getMaxColumnWidth(table, column, resizeMode, padding));
        repaint(table);
        if (table instanceof ResultSetTable) {
            ((ResultSetTable)table).savePersistentSettings();
        }
         return width;
    }

    /**
     * Example with a header width of 90, data width of 140 and padding 5: OPTIMUM gives 145,
     * ON_DATA gives 145, ON_HEADER gives 95, and DEFAULT raises 90 to 200, giving 205.
     */
    private static int getMaxColumnWidth(JTable table, TableColumn column, String resizeMode, int padding) {
        int columnWidth = 0;
        int headerWidth = 0;
        int cellWidth = 0;
        if (resizeMode.equals(AUTO_FIT_ON_HEADER) || resizeMode.equals(AUTO_FIT_DEFAULT)) {
            columnWidth = getHeaderWidth(table, column);
        } else if (resizeMode.equals(AUTO_FIT_ON_DATA)) {
            columnWidth = getMaxCellDataWidth(table, column);
        }  else if (resizeMode.equals(AUTO_FIT_OPTIMUM)) {
            headerWidth = getHeaderWidth(table, column);
        	cellWidth = getMaxCellDataWidth(table, column);
            columnWidth = Math.max(headerWidth, cellWidth);
        } 
        if (resizeMode.equals(AUTO_FIT_DEFAULT)) 
        	columnWidth = Math.max(columnWidth, DEFAULT_COLUMN_WIDTH);
        return columnWidth + padding;
    }

    /**
     * A custom header renderer is measured through its component, with row -1 denoting the header.
     * Otherwise the header value is cast to String and measured in a new JLabel, so without a
     * renderer the header value must be a String.
     */
    private static int getHeaderWidth(JTable table, TableColumn column) {
        int viewColumn = table.convertColumnIndexToView(column.getModelIndex());
        String textVal = null;
        Component renderer = null;
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        if (headerRenderer != null) {
            renderer = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, viewColumn);
            return getComponentWidth(renderer);
        } else {
            textVal = (String)column.getHeaderValue();
            // need to create a JLabel so that we can compute the width
            // textVal.length() works but is not 100% accurate
            return getComponentWidth(new JLabel(textVal));
        }
    }

    /**
     * For a ResultSetTableModel only the loaded rows are measured; for any other model every row
     * is. Cost grows with the row count, since each row's renderer is invoked. View indices are
     * used because getCellRenderer and getValueAt take view coordinates.
     */
    private static int getMaxCellDataWidth(JTable table, TableColumn column) {
        int viewColumn = table.convertColumnIndexToView(column.getModelIndex());
        Object value = null;
        Component renderer = null;

        int cellWidth = 0;
        int nrows = 0;
        if (table.getModel() instanceof ResultSetTableModel)
            nrows = ((ResultSetTableModel)table.getModel()).getLoadedCount();
        else
            nrows = table.getRowCount();
        for (int i = 0; i < nrows; i++) {
            TableCellRenderer tcr = table.getCellRenderer(i, viewColumn);
            renderer = tcr.getTableCellRendererComponent(table, table.getValueAt(i, viewColumn),
                                                         false, false, i, viewColumn);
            cellWidth = Math.max(cellWidth, getComponentWidth(renderer));
        }
        return cellWidth;
    }

    /**
     * Text components and labels are measured by their text alone using their own font, so icons
     * and insets are not counted; ColumnHeaderCellRenderer and any other component use the
     * preferred width.
     */
    private static int getComponentWidth(Component component) {
        if (component instanceof ResultSetTable.ColumnHeaderCellRenderer) {
            return component.getPreferredSize().width;
        } else if (component instanceof JTextComponent) {
            JTextComponent field = (JTextComponent)component;
            String text = field.getText();
            //use actual font of component instead of arbitrary font size
            return SwingUtilities.computeStringWidth(field.getFontMetrics(field.getFont()), text);
        } else if (component instanceof JLabel) {
            JLabel label = (JLabel)component;
            //use actual font of component instead of arbitrary font size
            return SwingUtilities.computeStringWidth(label.getFontMetrics(label.getFont()), label.getText());
        }
        // use preferred width
        return component.getPreferredSize().width;
    }

    private TableColumn getResizingColumn(JTableHeader header, Point p) {
        return getResizingColumn(header, p, header.columnAtPoint(p));
    }

    /**
     * The header cell is narrowed by 3 pixels on each side, and a click inside that narrowed area
     * is not on an edge. Example in left-to-right order: a column at x=200 that is 100 wide
     * becomes 203..297 with midpoint 250, so x=201 resizes the previous column and x=298 this one.
     * The leading edge of the first column gives -1, which returns null.
     */
    private TableColumn getResizingColumn(JTableHeader header, Point p, int column) {
        if (column == -1) {
            return null;
        }
        Rectangle r = header.getHeaderRect(column);
        r.grow(-3, 0);
        if (r.contains(p)) {
            return null;
        }
        int midPoint = r.x + r.width / 2;
        int columnIndex;
        if (header.getComponentOrientation().isLeftToRight()) {
            columnIndex = (p.x < midPoint) ? column - 1 : column;
        } else {
            columnIndex = (p.x < midPoint) ? column : column - 1;
        }
        if (columnIndex == -1) {
            return null;
        }

        return header.getColumnModel().getColumn(columnIndex);
    }

    private static void repaint(JTable table) {
    }
}
