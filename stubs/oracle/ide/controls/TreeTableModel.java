/*
 * Stand-in for the IDE host: a tree model whose nodes also have column values, shown by JFastTreeTable.
 */
package oracle.ide.controls;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
    int getColumnCount();

    String getColumnName(int column);

    /** TreeTableModel.class for the column that shows the tree. */
    Class<?> getColumnClass(int column);

    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);
}
