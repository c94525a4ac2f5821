/*
 * Renders a list entry that holds a Column as that column's source name instead of its toString
 * text.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.dbtools.raptor.data.core.Column;

public class SourceColumnRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = -3737233884717137960L;

    public Component getListCellRendererComponent( JList list, 
                                                   Object value, 
                                                   int index, 
                                                   boolean isSelected, 
                                                   boolean cellHasFocus)
    {
        // Swaps the Column for its source column name before delegating, so the default label
        // shows the name. Each list value must be a Column, or the cast throws ClassCastException.
        return super.getListCellRendererComponent(list, 
                                           ((Column)value).getSourceColumnName(), 
                                           index, 
                                           isSelected, 
                                           cellHasFocus);
    }

};
