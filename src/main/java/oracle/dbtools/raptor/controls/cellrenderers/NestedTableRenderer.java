/*
 * Renders a nested-table cell either as plain text or as an icon label. Both paths call
 * DataTypesUtil.stringValue with the connection from a ResultSetTable's model, or with null for
 * any other table. The cell text is limited by the column's current width.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;
import java.sql.Connection;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.DataTypesUtil;

public class NestedTableRenderer implements ICellRenderer {

    public String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The TableColumn is looked up by name only to read its current width.
        final TableColumn tc = table.getColumn(table.getColumnName(column));
        Connection conn = null;
        if (table instanceof ResultSetTable)
            conn = ((ResultSetTableModel) ((ResultSetTable) table).getModel()).getConnection();
        return DataTypesUtil.stringValue(value, conn, tc.getWidth());
    }

    public Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel nested = new JLabel(ConnectionArb.getIcon(91));
        final TableColumn tc = table.getColumn(table.getColumnName(column));
        Connection conn = null;
        if (table instanceof ResultSetTable)
            conn = ((ResultSetTableModel) ((ResultSetTable) table).getModel()).getConnection();
        nested.setText(DataTypesUtil.stringValue(value, conn, tc.getWidth()));
        // The tooltip passes the fixed 128 instead of the column width used for the cell text.
        nested.setToolTipText(DataTypesUtil.stringValue(value, conn, 128));
        return nested;
    }

}
