/*
 * Draws each list entry, which must be a Column, as the column's name with the default list cell
 * look.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.dbtools.raptor.data.core.Column;

public class ColumnListRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 3359156654395697090L;

    public Component getListCellRendererComponent(JList list, Object data, int i, boolean b, boolean c) {

        // Render the column by its name
        return super.getListCellRendererComponent(list, ((Column)data).getName(), i, b, c);
    }
}
