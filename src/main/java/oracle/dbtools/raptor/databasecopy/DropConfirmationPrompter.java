/*
 * Shows a DropConfirmationDialog for a CopyAPI, modal or not as the caller asks.
 */
package oracle.dbtools.raptor.databasecopy;

import oracle.dbtools.raptor.dialogs.databasecopy.DropConfirmationDialog;

public class DropConfirmationPrompter {
  
  public static void getUserActionForDuplicate(CopyAPI copyAPI, boolean modal)
  {
    DropConfirmationDialog dialog = new DropConfirmationDialog(copyAPI, modal);
    dialog.showDialog();
  }
}
