package oracle.dbtools.raptor.controls.celleditor.popups;

/* Interface required to process the callback events (action) on a pop up BLOB/CLOB/XML popup
 * editor panel
 */
public interface PopupCellEditorHandler {
    /**
     * Handle the posted action.
     * @param argEditor 
     */
    public void handlePopupEdit(PopupCellEditor argEditor);

}
