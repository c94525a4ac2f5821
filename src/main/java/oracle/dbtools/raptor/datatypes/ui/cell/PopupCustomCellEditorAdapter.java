/*
 * Adapts a PopupCellEditor to the custom-editor hooks of BaseCustomCellEditor, taking the
 * component, focus component and value from the popup. When the popup is an ExtendedTypeEditPanel,
 * incoming DataValues are unwrapped to their default typed value, and configure gives the panel a
 * connection from the data type.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import javax.swing.JComponent;

import oracle.dbtools.raptor.controls.celleditor.popups.ExtendedTypeEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditor;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.ValueType;

public class PopupCustomCellEditorAdapter extends BaseCustomCellEditor {
	protected PopupCellEditor popup;
	
	public PopupCustomCellEditorAdapter(BaseCellEditor editor, PopupCellEditor popup) {
		super(editor);
		this.popup = popup;
	}

	@Override
	protected JComponent getCustomEditorComponent() {
		return popup.getComponent();
	}

	@Override
	protected JComponent getCustomEditorFocusComponent() {
		return popup.getDefaultComponent();
	}

	@Override
	protected Object getCustomEditorValue() {
        return popup.getValue();
	}

	@Override
	protected void setCustomEditorValue(Object value) {

		Object popupValue = value;
		if (value instanceof DataValue) {
			// The DataValue is kept in the inherited dataValue field; popups other than
			// ExtendedTypeEditPanel receive the DataValue object itself.
			dataValue = (DataValue)value;	
			if (popup instanceof ExtendedTypeEditPanel) {
				if (dataValue.isNull()) {
					// A null DataValue is shown as an empty string rather than passed on as null.
					popupValue = "";
				} else {
					popupValue = dataValue.getTypedValue(ValueType.DEFAULT);
				}				
			}
		}
		
		popup.setValue(popupValue);
	}
	
	@Override
	public void configure(DataType type) {
		super.configure(type);
        // The connection is fetched from the type's connection provider only after the base
        // configuration has run.
        if (popup instanceof ExtendedTypeEditPanel) {
        	((ExtendedTypeEditPanel)popup).setConnection(type.getDataTypeConnectionProvider().getValidDataTypeConnection());
        }
	}
}
