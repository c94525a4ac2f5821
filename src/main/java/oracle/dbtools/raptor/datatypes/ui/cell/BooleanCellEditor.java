/*
 * Check box cell editor for boolean values, centring the box and letting callers set its checked
 * and enabled state directly.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class BooleanCellEditor
  extends BaseCellEditor
{
  public BooleanCellEditor()
  {
    super(new JCheckBox());
    ((JCheckBox) editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
    // Opaque so the check box paints its own background across the cell.
    editorComponent.setOpaque(true);
  }

  public void setSelected(boolean selected)
  {
    ((JCheckBox) editorComponent).setSelected(selected);
  }

  public void setEnabled(boolean isEnabled)
  {
    editorComponent.setEnabled(isEnabled);
  }

}
