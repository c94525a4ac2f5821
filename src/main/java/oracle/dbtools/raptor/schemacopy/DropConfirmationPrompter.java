/*
 * Opens a drop confirmation dialog for the given copy item and drop flag, returning nothing to the
 * caller.
 */
package oracle.dbtools.raptor.schemacopy;

import oracle.dbtools.raptor.dialogs.schemacopy.DropConfirmationDialog;

public class DropConfirmationPrompter {
    
    public static void getUserActionForDuplicate(CopyAPI oItem, boolean dropFirst)
    {
        DropConfirmationDialog dialog =
            new DropConfirmationDialog(oItem, dropFirst);
        dialog.showDialog();
    }
}
