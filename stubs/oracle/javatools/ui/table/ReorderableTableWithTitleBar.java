// Stand-in for the IDE host: oracle.javatools.ui.table.ReorderableTableWithTitleBar, a table's
// scroll pane under a bar of buttons that move the selected rows up or down
// (ReorderableTableModel) and remove them (EditableTableModel).
package oracle.javatools.ui.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

public class ReorderableTableWithTitleBar extends JPanel {
    private final GenericTable _table;

    public ReorderableTableWithTitleBar(GenericTable table, JScrollPane scrollPane, boolean reorderable, boolean editable) {
        super(new BorderLayout());
        _table = table;
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        if (reorderable) {
            bar.add(button("\u2191", -1));
            bar.add(button("\u2193", 1));
        }
        if (editable) {
            JButton remove = new JButton("\u2212");
            remove.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TableModel m = _table.getModel();
                    int[] rows = _table.getSelectedRows();
                    if (m instanceof EditableTableModel) {
                        for (int i = rows.length - 1; i >= 0; i--) {
                            ((EditableTableModel) m).removeRow(_table.convertRowIndexToModel(rows[i]));
                        }
                    }
                }
            });
            bar.add(remove);
        }
        add(bar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    private JButton button(String text, final int delta) {
        JButton b = new JButton(text);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TableModel m = _table.getModel();
                int[] rows = _table.getSelectedRows();
                if (!(m instanceof ReorderableTableModel) || rows.length == 0) {
                    return;
                }
                int start = rows[0];
                int end = rows[rows.length - 1];
                int target = start + delta;
                if (target < 0 || end + delta >= m.getRowCount()) {
                    return;
                }
                ((ReorderableTableModel) m).moveRow(start, end, target);
                _table.getSelectionModel().setSelectionInterval(start + delta, end + delta);
            }
        });
        return b;
    }

    public GenericTable getTable() {
        return _table;
    }
}
