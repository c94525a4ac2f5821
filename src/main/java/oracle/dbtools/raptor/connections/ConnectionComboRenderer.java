/*
 * Shows combo-box entries, given as qualified connection-name strings, by their display names from
 * Connections.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.dbtools.raptor.utils.Connections;

// Renderer for connection combo list
public final class ConnectionComboRenderer extends DefaultListCellRenderer {
    
    private static final long serialVersionUID = 0;
    
    /**
     * Holds the value of the cell rendered last, overwritten on every call.
     */
    private String qualName;
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Values must be strings or the cast throws; a null value, such as an empty combo
        // selection, is shown as empty text.
        qualName = (String)value;
        return super.getListCellRendererComponent(list,
                                                  qualName == null ? "" : Connections.getDisplayName(qualName),
                                                  index,
                                                  isSelected,
                                                  cellHasFocus);
    }
}
