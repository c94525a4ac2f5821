/*
 * Stand-in for the IDE host: draws a completion item as its icon and display text.
 */
package oracle.javatools.editor.insight;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ListDataItemCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ListDataItem) {
            ListDataItem item = (ListDataItem)value;
            setIcon(item.getIcon());
            setText(item.getDisplayText());
        }
        return this;
    }
}
