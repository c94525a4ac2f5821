// Stand-in for the IDE host: oracle.javatools.ui.table.EditableTableModel, a table model whose
// rows and columns can be added, inserted, removed and duplicated.
package oracle.javatools.ui.table;

import javax.swing.table.TableModel;

public interface EditableTableModel extends TableModel {
    void addRow(Object[] rowData);

    void addColumn(Object columnName, Object[] columnData);

    void insertRow(int row, Object[] rowData);

    void insertColumn(int column, Object columnName, Object[] columnData);

    void removeRow(int row);

    void removeColumn(int column);

    /** Index of the new copy, or -1 when the row cannot be duplicated. */
    int duplicateRow(int row, int id);

    int duplicateColumn(int column, int id);
}
