/*
 * Stand-in for the IDE host: type-ahead navigation. Letters typed in quick succession select the next
 * row whose text (in the lead column) starts with them.
 */
package oracle.ide.controls;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

public class KeyNavigationManager {
    /** Reads and selects the rows of a table. */
    public static class TableKeyAdapter {
        private final JTable table;

        public TableKeyAdapter(JTable table) {
            this.table = table;
        }

        int getCount() {
            return table.getRowCount();
        }

        int getCurrent() {
            return table.getSelectedRow();
        }

        String getText(int row) {
            int col = Math.max(0, table.getSelectedColumn());
            Object v = col < table.getColumnCount() ? table.getValueAt(row, col) : null;
            return v == null ? "" : v.toString();
        }

        void select(int row) {
            int col = Math.max(0, table.getSelectedColumn());
            table.changeSelection(row, col, false, false);
        }
    }

    private static final long TYPE_AHEAD_MS = 1000;
    private final TableKeyAdapter adapter;
    private final StringBuilder prefix = new StringBuilder();
    private long lastTyped;

    public KeyNavigationManager(TableKeyAdapter adapter) {
        this.adapter = adapter;
    }

    public void preProcessKeyEvent(KeyEvent e) {
        if (e.getID() != KeyEvent.KEY_TYPED || e.isControlDown() || e.isAltDown() || e.isMetaDown()
            || !Character.isLetterOrDigit(e.getKeyChar())) {
            return;
        }
        long now = e.getWhen();
        if (now - lastTyped > TYPE_AHEAD_MS) {
            prefix.setLength(0);
        }
        lastTyped = now;
        prefix.append(Character.toLowerCase(e.getKeyChar()));
        int n = adapter.getCount();
        int start = Math.max(0, adapter.getCurrent());
        for (int i = 0; i < n; i++) {
            int row = (start + i + (prefix.length() == 1 ? 1 : 0)) % n;
            if (adapter.getText(row).toLowerCase().startsWith(prefix.toString())) {
                adapter.select(row);
                e.consume();
                return;
            }
        }
    }

    public void postProcessKeyEvent(KeyEvent e) {
    }
}
