/*
 * Table model over a list of DiffObjects: column names are appended one by one, each row is a
 * DiffObject, and getValueAt reads one of its fields by column index. Only column 0, the script
 * flag, is editable, and edits write straight back into the DiffObject.
 */
package oracle.dbtools.raptor.diff.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import oracle.dbtools.raptor.diff.core.DiffObject;

class DiffTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	public static final int SCRIPT_INDEX = 0;
    public static final int TYPE_INDEX = 1;
    public static final int OWNER_INDEX = 2;
    public static final int NAME_INDEX = 3;
    public static final int CHANGE_INDEX = 4;
    public static final int COUNT_INDEX = 5;
    protected List<Object> columnNames = new ArrayList<Object>();
    protected List<DiffObject> dataVector = new ArrayList<DiffObject>();
    public DiffTableModel() {
    }
    @SuppressWarnings("rawtypes")
	public Class getColumnClass(int c) {
      // The class comes from row 0's value, so the model needs at least one row; on an empty list
      // get(0) throws.
      return getValueAt(0, c).getClass();
    }
    public void addColumn(Object o) {
      columnNames.add(o);
    }
    public String getColumnName(int i) {
      return columnNames.get(i).toString();
    }
    public int getColumnCount() {
      return columnNames.size();
    }
    public DiffObject getRow(int row) {
    	return dataVector.get(row);
    }
    public int getRowCount() {
    	return dataVector.size();
    }
    public void addRow(DiffObject diff) {
    	dataVector.add(diff);
    }
    public void clear() {
		// Fires no event; callers must fire a data change afterwards, as DiffEditor.refresh does.
		dataVector = new ArrayList<DiffObject>();
    }
    public boolean isCellEditable(int r, int c) {
        // Only column 0 (c < 1) is editable, so only the script checkbox can be changed.
        if(c < 1) {
          return true;
        } else {
          return false;
        }
     }
    public void setValueAt(Object value, int row, int col) {
    	// The value must be a Boolean; setScript stores it, and outputDiff later writes or skips
    	// the object on that flag.
    	dataVector.get(row).setScript((Boolean) value);
        fireTableCellUpdated(row, col);
     }
    public Object getValueAt(int row, int col) {
    	DiffObject diff = dataVector.get(row);
    	switch (col) {
    	case SCRIPT_INDEX:
    		return diff.isScript();
    	case TYPE_INDEX:
    		return diff.getType();
    	case NAME_INDEX:
    		return diff.getName();
    	case OWNER_INDEX:
    		return diff.getOwner();
		case CHANGE_INDEX:
			return diff.getChange();
		case COUNT_INDEX:
			return diff.getDiffCount();
		default:
			// A column index outside 0 to 5 yields a fresh plain Object.
			return new Object();
    	}
     
    }

}
