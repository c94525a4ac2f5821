/*
 * Copies the selected rows by selected columns as text through the system clipboard, with tabs
 * between cells and a newline after every row, the last one included. A cut then empties only the
 * editable cells among them. Paste splits the clipboard text into lines and tab fields and writes
 * them from the lead selected cell. The write is clipped to the table's rows and columns, and
 * cells that are not editable are skipped.
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;

/**
 * Cut, copy and paste of a grid's selected cells as tab separated text, one line per row.
 */
public class CopyableResultSetTableAdapter {
    private final JTable _table;

    public CopyableResultSetTableAdapter(JTable table) {
        _table = table;
    }

    private Clipboard clipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    public boolean canCopy() {
        return _table.getSelectedRowCount() > 0 && _table.getSelectedColumnCount() > 0;
    }

    public boolean canCut() {
        // Demands that every selected cell be editable, although copyToClipboard(true) would
        // simply skip the ones that are not.
        return canCopy() && editable(_table.getSelectedRows(), _table.getSelectedColumns());
    }

    public boolean canPaste() {
        try {
            return _table.getSelectedRow() >= 0 && clipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private boolean editable(int[] rows, int[] cols) {
        for (int r : rows) {
            for (int c : cols) {
                if (!_table.isCellEditable(r, c)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void copyToClipboard() {
        copyToClipboard(false);
    }

    /** Copies the selected cells; with cut they are then emptied. */
    public void copyToClipboard(boolean cut) {
        int[] rows = _table.getSelectedRows();
        int[] cols = _table.getSelectedColumns();
        StringBuilder sb = new StringBuilder();
        for (int r : rows) {
            for (int i = 0; i < cols.length; i++) {
                Object v = _table.getValueAt(r, cols[i]);
                // For example, a row holding 1, null and "x" becomes "1\t\tx\n".
                sb.append(i > 0 ? "\t" : "").append(v != null ? v.toString() : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            sb.append('\n');
        }
        clipboard().setContents(new StringSelection(sb.toString()), null);
        if (cut) {
            for (int r : rows) {
                for (int c : cols) {
                    if (_table.isCellEditable(r, c)) {
                        _table.setValueAt(null, r, c);
                    }
                }
            }
        }
    }

    /** Pastes tab separated lines into the editable cells from the selected cell on. */
    public void pasteToJTable() {
        int row0 = _table.getSelectedRow();
        // getSelectedColumn returns -1 when no column is selected, so pasting then starts at
        // column 0.
        int col0 = Math.max(0, _table.getSelectedColumn());
        if (row0 < 0) {
            return;
        }
        String text;
        try {
            text = (String) clipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        // String.split drops trailing empty strings, so the newline written after the last copied
        // row adds no extra empty row.
        String[] lines = text.split("\r?\n"); //$NON-NLS-1$
        for (int i = 0; i < lines.length && row0 + i < _table.getRowCount(); i++) {
            // The -1 limit keeps trailing empty fields: "a\t\t" gives three values, and the last
            // two are written as empty strings.
            String[] values = lines[i].split("\t", -1); //$NON-NLS-1$
            for (int j = 0; j < values.length && col0 + j < _table.getColumnCount(); j++) {
                if (_table.isCellEditable(row0 + i, col0 + j)) {
                    _table.setValueAt(values[j], row0 + i, col0 + j);
                }
            }
        }
    }
}
