/*
 * Shows any non-null value as a label whose text and tooltip are both the string form produced by
 * DataTypesUtil; a null value gives no component. getText always returns null, so only the
 * component path produces output.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import oracle.dbtools.raptor.utils.DataTypesUtil;

public class XMLTypeRenderer implements ICellRenderer {

    @Override
    public Component getComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int col) {
    	if (value == null)
    		return null;
    	JLabel label = null;
    	try {
    		label = new JLabel();
    		label.setText(DataTypesUtil.stringValue(value, null));
    		label.setToolTipText(DataTypesUtil.stringValue(value, null));
    	} catch (Exception e){
    		// the label is still returned when the value cannot be converted
    	}
    	return label;
    }
    

	@Override
	public String getText(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		return null;
	}
    
}
