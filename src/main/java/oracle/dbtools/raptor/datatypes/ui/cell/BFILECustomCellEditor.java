package oracle.dbtools.raptor.datatypes.ui.cell;

import oracle.dbtools.raptor.controls.celleditor.popups.BFileEditPanel;

/**
 * Cell editor for the BFILE data type, which uses
 * {@link BFileEditPanel}.
 */
public class BFILECustomCellEditor extends PopupCustomCellEditorAdapter
{
    public BFILECustomCellEditor()
    {
        // The inline editor is a NoEditCellEditor, so changes go through the BFileEditPanel popup.
        super(new NoEditCellEditor(), new BFileEditPanel());
    }
}
