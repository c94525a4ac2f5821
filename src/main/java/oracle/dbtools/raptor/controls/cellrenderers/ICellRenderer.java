package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders grid values of one class: a component to show, or when that is null, the text to show.
 */
public interface ICellRenderer {
    public Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col);

    /**
     * Takes the same arguments as getComponent; the last one is the column index.
     */
    public String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
}
