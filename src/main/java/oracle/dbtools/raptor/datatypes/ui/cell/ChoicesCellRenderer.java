package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell as a one-item combo box showing just the cell value, or as a plain text field
 * when the row is read only.
 */
public class ChoicesCellRenderer extends JComboBox implements TableCellRenderer 
{
  public ChoicesCellRenderer()
  {
    super();
    setOpaque(true);
    setBorder(noFocusBorder);
  }


  // Determine how a cell should be rendered if it is not currently being
  // edited and doesn't have the focus.
  private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

  /*
  * These variables are used to save the unselected colors when the cell's
  * selection state changes so that it may be changed back when the cell
  * loses the selection.
  */
  private Color unselectedForeground;
  private Color unselectedBackground;

  /**
  * Override the superclass methods to also save the colors anytime the
  * colors are set.
  *
  * @param foreground the new foreground.
  */
  @Override
  public void setForeground(Color foreground)
  {
    super.setForeground(foreground);
    // Records every color passed in; getTableCellRendererComponent restores the recorded value
    // after setupLook applies its colors during rendering, and passes it as the unselected
    // color.
    unselectedForeground = foreground;
  }

  /**
  *
  * @param background the new background.
  */
  @Override
  public void setBackground(Color background)
  {
    super.setBackground(background);
    unselectedBackground = background;
  }

  /**
  * Resets the saved colors after the look and feel is updated.
  */
  @Override
  public void updateUI()
  {
    super.updateUI();
    // Resetting to null makes setupLook fall back to the table's colors until a color is set
    // again.
    setForeground(null);
    setBackground(null);
  }

  /**
  * Shows <code>value</code> as the single selected item of the combo box,
  * or as a text field if the cell is read only.
  *
  * @param table  the <code>JTable</code>
  * @param value the value for this cell; if value is
  * <code>null</code> no component is returned
  * @param isSelected true if the cell is selected
  * @param hasFocus true if the cell has focus
  * @param row  the row of the cell to render
  * @param column the column of the cell to render
  * @return the component used to render the cell
  * @see JTable#getCellRenderer
  */
  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column)
  {
    if (value != null)
    {
     // The combo holds only the value being painted, so it is emptied and refilled for every cell.
     removeAllItems();
     addItem(value);
      setSelectedItem(value);
    }
    else
    {
      // A null value prints a stack trace and yields no component.
      Thread.dumpStack();
      return null; // should never get here
    }
    JComponent retVal = this;

    if (CellRendererHelper.isReadOnly(table, row))
    {
      // Read-only rows show the value's text in the shared text field instead of the combo box.
      retVal = CellRendererHelper.getTextField(value.toString());

    }
    Color savedForeground = unselectedForeground;
    Color savedBackground = unselectedBackground;
    CellRendererHelper.setupLook(retVal, table, isSelected, hasFocus, null, savedForeground, savedBackground);
    unselectedForeground = savedForeground;
    unselectedBackground = savedBackground;
    if (!hasFocus)
    {
      // Replaces the empty border set by setupLook, so unfocused cells paint without it.
      retVal.setBorder(null);
    }
    return retVal;
  }
}
