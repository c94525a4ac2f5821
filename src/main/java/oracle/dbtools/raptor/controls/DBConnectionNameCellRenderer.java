/*
 * Draws connection names in a list or combo box popup as their display names, with a
 * per-connection icon and a shared tooltip; a null value draws as an empty label.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.utils.Connections;

public class DBConnectionNameCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The original name is kept because the icon is looked up by the stored name, not
                // by the display name.
                Object origObject = value;
                
                if (value instanceof String) {
                    value = Connections.getDisplayName((String)value);
                } else if (value == null) {
                    value = "";
                    origObject = "";
                }
                Component returnComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                
                if (returnComponent instanceof JLabel) {
                    ((JLabel) returnComponent).setToolTipText(Messages.getString("DBConnectionNameCellRenderer.2"));
                    ((JLabel) returnComponent).setIcon(DatabaseConnection.loadIcon((String)origObject));
                    ((JLabel) returnComponent).setSize(((JLabel) returnComponent).getPreferredSize());
                }
                // Returns this, which is the label the superclass just configured, already sized
                // to its preferred size.
                return this;
        }
}
