package oracle.dbtools.raptor.datatypes.ui.cell;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;

/**
 * CellEditVerifier is a specialized {@link InputVerifier} which
 * helps to ensure that when a focus traversal attempts to leave a
 * BaseCellEditor the edit can still be cancelled when the cell value
 * is invalid.
 */
class CellEditVerifier extends InputVerifier
{
  //
  // configuration flags
  //
  static public boolean DEBUG = false;
  protected void debug(String msg)
  {
    if (DEBUG) {}
  }


  //
  // implements InputVerfier
  //
  /**
   * Attempts to call {@link
   * BaseCellEditor#stopCellEditing()}. If {@link
   * BaseCellEditor#stopCellEditing()} returns false, input focus is
   * not allowed to move away from the editor.
   */
  public boolean verify(JComponent input)
  {
    // verify may be re-entered while stopCellEditing is in progress;
    // the nested call returns true.
    if (!alreadyProcessing)
    {
      alreadyProcessing = true;
      try
      {
        if (DEBUG)
          debug("verify(" + input + ")" + " calling stopCellEdit on " + m_cellEditor);
        // Returning false keeps focus in the editor. An exception also counts as invalid.
        return m_cellEditor.stopCellEditing();
      } catch (Exception ex) { return false; } 
      finally { alreadyProcessing = false; }
    }
    if (DEBUG)
      debug("verify(" + input + ")" + " already processing - returning true");
    // A nested call here passes, so the outer stopCellEditing alone decides.
    return true;
  }

  private boolean alreadyProcessing = false;

  public CellEditVerifier(TableCellEditor cellEditor)
  {
    m_cellEditor = cellEditor;
  }

  //
  // fields
  //
  private TableCellEditor m_cellEditor;
}
