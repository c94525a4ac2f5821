/*
 * Shows each Column in a list by its name, passing that name to the default renderer so selection
 * and focus styling stay standard.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.dbtools.raptor.data.core.Column;

public class ColumnRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = -7856408354761204792L;

    @Override
    public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
        // Every list value must be a Column; anything else throws ClassCastException.
        Column column = (Column) value;
        return super.getListCellRendererComponent(list, column.getName(), index, isSelected, cellHasFocus);
    }
}
