package oracle.dbtools.raptor.datatypes.ui.cell;

import oracle.dbtools.raptor.controls.celleditor.popups.BLOBEditPanel;

/**
 * Cell editor for the BLOB data type, which uses an instance of
 * {@link BLOBEditPanel}.
 */
public class BLOBCustomCellEditor extends PopupCustomCellEditorAdapter
{
    public BLOBCustomCellEditor()
    {
        // The inline editor is a NoEditCellEditor, so changes go through the BLOBEditPanel popup.
        super(new NoEditCellEditor(), new BLOBEditPanel());
    }
}
