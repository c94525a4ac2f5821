package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;

/**
 * Base cell renderer for data type cells, usable for table cells and
 * list entries. Null values are shown with the configured NULLDISPLAY
 * text and newlines are shown as the escape sequence "\n".
 */
public class BaseCellRenderer extends DefaultTableCellRenderer implements ListCellRenderer
{

  /**
   * Configure the renderer for a data type
   *
   * @param dataType to use to configure
   */
  public void configure(DataType dataType)
  {
    // nothing to do here
  }

  /**
   * Populate the rendering component with a value. <p> Overridden from {@link DefaultTableCellRenderer}, and used in sub-classes.
   *
   * @param value_i the cell value
   */
  protected void setValue(Object value_i)
  {
    // Null display and newline escaping match the JLabel editor, so a cell looks the same while
    // editing as when rendered.
    Object value=value_i;
      if (null==value || (value instanceof DataValue && ((DataValue)value).isNull())){ // use the NULLDISPLAY text for null values
        value = DBConfig.getInstance().getString("NULLDISPLAY");
      }
        if (value instanceof DataValue)
      {
          value = ((DataValue)value).getStringValue().toString();
      }
        // Each newline becomes the two characters backslash and n, so "a" newline "b" renders as
        // a\nb. Room for 20 extra characters is reserved up front.
        char[] ca = value.toString().toCharArray();
        StringBuilder sb = new StringBuilder(ca.length+20);
        for (char c : ca){
          if ('\n'==c){
            sb.append("\\n");
          } else {
            sb.append(c);
          }
        }
        super.setValue(sb.toString());
  }
  
 
 
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    // List rendering, so that the BaseCellRenderer can
    // render lists as well as table cells.

    setComponentOrientation(list.getComponentOrientation());

    Color bg = null;
    Color fg = null;

    JList.DropLocation dropLocation = list.getDropLocation();
    // A non-insert drop on this row is drawn as selected, using the drop colours if the look and
    // feel defines them.
    if (dropLocation != null && !dropLocation.isInsert() && dropLocation.getIndex() == index) 
    {
      bg = UIManager.getColor("List.dropCellBackground");
      fg = UIManager.getColor("List.dropCellForeground");
      isSelected = true;
    }
      
    if (isSelected) 
    {
      setBackground(bg == null ? list.getSelectionBackground() : bg);
      setForeground(fg == null ? list.getSelectionForeground() : fg);
    }
    else 
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
 
    // Icons are shown as they are, bypassing NULLDISPLAY and escaping.
    if (value instanceof Icon) 
    {
      setIcon((Icon)value);
      setText("");
    }
    else 
    {
      setIcon(null);
      setValue(value);
    }

    setEnabled(list.isEnabled());
    setFont(list.getFont());

    Border border = null;
    if (cellHasFocus) 
    {
      if (isSelected) 
      {
        // Falls back to the plain focus border when no selected-focus border is defined.
        border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
      }
      if (border == null) 
      {
        border = UIManager.getBorder("List.focusCellHighlightBorder");
      }
    }
    else 
    {
      border = noFocusBorder;
    }
    setBorder(border);
 
    return this;
  }
  
}
