/*
 * Stand-in for the IDE host: lists a table's columns, each with a check box that selects it.
 */
package oracle.bali.dbUI.tableComponent;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Table;

public class TableComponent extends JPanel {
    private final Table _table;
    private final Map<Column, JCheckBox> _boxes = new LinkedHashMap<Column, JCheckBox>();
    private BiConsumer<Column, Boolean> _selectionHandler;

    public TableComponent(Table table) {
        _table = table;
        int n = table.getColumnCount();
        setLayout(new GridLayout(Math.max(n, 1), 1));
        for (int i = 0; i < n; i++) {
            final Column c = table.getColumn(i);
            JCheckBox box = new JCheckBox(c.getName());
            box.setOpaque(false);
            box.addActionListener(e -> {
                if (_selectionHandler != null) {
                    _selectionHandler.accept(c, box.isSelected());
                }
            });
            _boxes.put(c, box);
            add(box);
        }
    }

    public Table getTable() {
        return _table;
    }

    /** Called with (column, selected) when the user ticks or clears a column. */
    public void setSelectionHandler(BiConsumer<Column, Boolean> handler) {
        _selectionHandler = handler;
    }

    public void setColumnSelected(Column c, boolean selected) {
        JCheckBox box = _boxes.get(c);
        if (box != null) {
            box.setSelected(selected);
        }
    }

    /** The check box showing the column, or null. */
    public JCheckBox getColumnComponent(Column c) {
        return _boxes.get(c);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        for (JCheckBox box : _boxes.values()) {
            box.setEnabled(b);
        }
    }
}
