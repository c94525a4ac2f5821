/*
 * Extends TreeModel with table columns so that each tree node becomes a row. Cells are addressed
 * by the node object plus a column index instead of a row index.
 */
package oracle.dbtools.raptor.datatypes.ui.control;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel
{
  public int getColumnCount();
    
  public String getColumnName(int column);

  public Class getColumnClass(int column);
  
  public Object getValueAt(Object node, int column);

  public boolean isCellEditable(Object node, int column);
  
  public void setValueAt(Object aValue, Object node, int column);
}
