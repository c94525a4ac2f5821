// Stand-in for the IDE host: oracle.javatools.ui.table.ReorderableTableModel, a table model
// whose rows can be moved.
package oracle.javatools.ui.table;

import javax.swing.table.TableModel;

public interface ReorderableTableModel extends TableModel {
    /** Moves rows start..end (inclusive) so the first of them lands at target. */
    void moveRow(int start, int end, int target);
}
