/*
 * Base class for cell editors that build a Swing component for a table cell and later read the
 * edited value back from it. Each helper stores the component it builds in the shared editorComp
 * field. getValue reads that field by component type, so it always reports on the component built
 * or assigned last.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractSpinnerModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;

public abstract class AbstractCustomCellEditor implements ICellEditor{

	protected Component         editorComp;
	/**
	 * Text shown for a SQL null, read once from configuration when the class loads; combo boxes
	 * built with defaultNullable get it as item 0.
	 */
	protected static final Object NULLVALUE = DBConfig.getInstance().getString("NULLDISPLAY");

	protected JComboBox getBooleanJComboBox(JTable table, Object value,
			boolean editable, boolean defaultNullable) {
		final JComboBox res = getJComboBox(table, new Object[] {Boolean.TRUE, Boolean.FALSE}, editable, defaultNullable);
		if (value != null) {
			if (value instanceof Boolean) {
				res.setSelectedItem( value);
			} else {
				// Non-Boolean values go through their string form: "true" in any case selects
				// TRUE, while any other text, such as "yes", selects FALSE.
				res.setSelectedItem(Boolean.valueOf(value.toString().toUpperCase()));
			}
		}
		editorComp = res;
		return res;
	}

	protected JComboBox getJComboBox(final JTable table, final Object[] items, boolean editable, boolean defaultNullable) {
		final JComboBox res = new JComboBox(items);
		if (defaultNullable) {
			res.insertItemAt(NULLVALUE,0);
		}
		res.setEditable(editable);
		res.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				//Only process SELECTED events.
				if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
					// Stopping the table's edit on every selection commits the chosen item at
					// once, with no Enter key or focus change needed.
					table.editingStopped(null);
				}
			}
		});

		editorComp = res;
		return res;
	}

	protected JSpinner getJSpinner(JTable table, AbstractSpinnerModel model) {
		final JSpinner res = new JSpinner(model);
		editorComp = res;
		return res;
	}

	public Object getValue() {
		if (editorComp == null) {
			return null;
		} else if (editorComp instanceof JTextField) {
			return ((JTextField)editorComp).getText();
		} else if (editorComp instanceof JComboBox) {
			Object res = ((JComboBox)editorComp).getSelectedItem();
			// A selection whose text reads "null" in any case is reported as null rather than as a
			// string.
			if(res!=null && res.toString().equalsIgnoreCase("null")){
				return null;
			}
			return res;
		} else if (editorComp instanceof JSpinner) {
			// commitEdit moves typed text into the model; any failure is ignored, so the spinner's
			// last valid value is returned.
			try {
				((JSpinner)editorComp).commitEdit();
			} catch (Throwable t) {};
			return ((JSpinner)editorComp).getValue();
		} else if (editorComp instanceof JLabel) {
			return ((JLabel)editorComp).getText();			
		}
		return null;
	}
}
