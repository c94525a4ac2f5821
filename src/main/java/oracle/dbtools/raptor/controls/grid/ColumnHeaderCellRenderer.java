package oracle.dbtools.raptor.controls.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders a grid column header like the look and feel's header: bold-free label with the header's
 * colours, font and border, and the column's SQL type as tool tip when the table is a grid.
 */
@SuppressWarnings("serial")
public class ColumnHeaderCellRenderer extends DefaultTableCellRenderer {

    public ColumnHeaderCellRenderer() {
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // Selection and focus are always passed as false, so a header never draws as selected or
        // focused.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        JTableHeader header = table != null ? table.getTableHeader() : null;
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder")); //$NON-NLS-1$
        // The same renderer serves every column, so the tool tip is cleared first; a column with
        // no known SQL type must not keep the previous column's.
        setToolTipText(null);
        if (table instanceof ResultSetTable && ((ResultSetTable) table).getGridModel() != null) {
            ResultSetTableModel model = ((ResultSetTable) table).getGridModel();
            // The view index is turned into the model index so moved columns still show their own
            // type.
            int c = table.convertColumnIndexToModel(column);
            if (model.getGridColumns() != null && c >= 0 && c < model.getGridColumns().size()) {
                setToolTipText(model.getGridColumns().get(c).getSqlTypeName());
            }
        }
        return this;
    }
}
