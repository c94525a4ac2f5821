/*
 * Static helpers shared by the table cell renderers. One reusable text field shows read-only
 * values, and a read-only test reads the writable flag of a row in a PropertyModel. setupLook sets
 * a renderer's colours and border from the selection and focus state, and copies the final colours
 * to an optional second component.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import oracle.bali.inspector.PropertyModel;

public class CellRendererHelper
{
  /**
   * Every caller shares this one instance, so each getTextField call overwrites the text and
   * alignment of the same field. A field returned earlier therefore changes along with it.
   */
  private static JTextField _textField = new JTextField();
    
  public static JTextField getTextField(String str)
  {
    return getTextField(str, JTextField.LEFT);
  }

  public static JTextField getTextField(String str, int horzAlignment)
  {
    _textField.setText(str);
    _textField.setHorizontalAlignment(horzAlignment);
    return _textField;
  }


  /**
   * Reports read-only only when three things hold: the model is a PropertyModel, it has a writable
   * column, and that row's cell is Boolean false. A missing column (index -1), a non-Boolean or
   * null cell, or any other model type all count as writable.
   */
  public static boolean isReadOnly(JTable table, int row)
  {
    boolean readOnly = false;
    if (table.getModel() instanceof PropertyModel)
    {
      PropertyModel pm = (PropertyModel) table.getModel();
      int columnIndex = pm.getColumnIndex(PropertyModel.COLUMN_IS_WRITABLE);
      if (columnIndex != -1)
      {
        Object value = table.getModel().getValueAt(row, columnIndex);
        if (value instanceof Boolean)
        {
          readOnly = !((Boolean)value).booleanValue();
        }
      }
    }
    return readOnly; 
  }
  
  public static void setupLook(JComponent defaultRenderer, JTable table, boolean isSelected, boolean hasFocus,
      JComponent secondaryRenderer, Color defaultUnselectedForeground, Color defaultUnselectedBackground)
  {
    if (isSelected)
    {
      defaultRenderer.setForeground(table.getSelectionForeground());
      defaultRenderer.setBackground(table.getSelectionBackground());
    }
    else
    {
      defaultRenderer.setForeground(defaultUnselectedForeground != null ? defaultUnselectedForeground : table.getForeground());
      defaultRenderer.setBackground(defaultUnselectedBackground != null ? defaultUnselectedBackground : table.getBackground());
    }

    // Focus styling is applied after the selection colours and replaces them, so a focused cell
    // shows the UIManager focus colours even when it is selected. An unfocused cell gets a 1-pixel
    // empty border.
    if (hasFocus)
    {
      defaultRenderer.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

      // the foreground or background should be set here, if the table cell is focused
      defaultRenderer.setForeground(UIManager.getColor("Table.focusCellForeground"));
      defaultRenderer.setBackground(UIManager.getColor("Table.focusCellBackground"));
    }
    else
    {
      defaultRenderer.setBorder(noFocusBorder);
    }

    // Copies the colours after the focus step, so the second component matches whatever the main
    // renderer ended up with.
    if (secondaryRenderer != null)
    {
      secondaryRenderer.setForeground(defaultRenderer.getForeground());
      secondaryRenderer.setBackground(defaultRenderer.getBackground());
    }
  }
  // All methods static
  private CellRendererHelper()
  {
  }

  // Determine how a cell should be rendered if it is not currently being
  // edited and doesn't have the focus.
  private static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

}
