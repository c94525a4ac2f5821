/*
 * Contract for an editor that builds a table-cell component and reports its value.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;

import javax.swing.JTable;

public interface ICellEditor{
	
	public Component getComponent(JTable table, Object content, int row,
			int column);
	public Object getValue();
}
