package oracle.dbtools.raptor.datatypes.ui.cell;

import javax.swing.JLabel;

/**
 * Cell editor that does not allow editing.
 */
public class NoEditCellEditor extends BaseCellEditor
{
  /**
   * The JLabel only displays the value, so the cell cannot be edited in place.
   */
  public NoEditCellEditor()
  {
    super(new JLabel());
  }
}
