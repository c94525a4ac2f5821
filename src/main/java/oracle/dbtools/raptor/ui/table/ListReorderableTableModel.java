/*
 * A list-backed table model whose rows can be appended, inserted, removed and moved, firing the
 * matching table event after each change to _rowList. Columns are fixed: the column add, insert
 * and remove calls do nothing, and the duplicate calls return -1. insertRow is built from addRow
 * followed by moveRow. moveRow moves a block of rows by rotating the span that runs from the block
 * to the target, in place.
 */
package oracle.dbtools.raptor.ui.table;

import java.util.List;

import javax.swing.JTable;

import oracle.dbtools.raptor.controls.listtable.ListTableModel;
import oracle.javatools.ui.table.EditableTableModel;
import oracle.javatools.ui.table.ReorderableTableModel;

public abstract class ListReorderableTableModel<T> extends ListTableModel<T>
  implements EditableTableModel, ReorderableTableModel
{

  public ListReorderableTableModel(String[] columnNames, String[] columnTooltips) {
    super(columnNames, columnTooltips);
  }

  @Override
  public void setTable(JTable table) {
    super.setTable(table);
  }
  
  /* Moves the rows by rotating the affected range of the row list in place
   */
  @Override
  public void moveRow(int start, int end, int target) {
    // Moving up (delta < 0) rotates the span from target to end. Moving down rotates from start to
    // the block's new last index. Example: rows 3..4 to target 1 gives delta -2 and span 1..4,
    // which becomes old rows 3,4,1,2.
    int delta = target - start;
    int actualStart = delta < 0 ? target : start;
    int actualEnd = delta < 0 ? end : target + end - start;
    rotate(_rowList, actualStart, actualEnd + 1, delta);
    fireTableRowsUpdated(actualStart, actualEnd);
  }

  private void rotate(List<T> list, int start, int end, int distance) {
    int length = end - start;
    // Each element moves right by distance, so new[j] = old[(j + effectiveRotation) % length]. A
    // negative distance makes effectiveRotation exceed length, and the modulo absorbs that. With
    // distance 0, every cycle returns to its start at once, so nothing changes.
    int effectiveRotation = length - distance;
    // The index permutation splits into gcd(length, effectiveRotation) separate cycles. Each cycle
    // is walked once, starting at offsets 0..gcd-1. Example: length 4, effectiveRotation 6 gives 2
    // cycles.
    int gcd = gcd(length, effectiveRotation);
    for (int i = 0; i < gcd; i++) {
      int swap = i;
      T item = list.get(start + swap);
      int next = (swap + effectiveRotation) % length;
      while (next != i) {
        list.set(start + swap, list.get(start + next));
        swap = next;
        next = (swap + effectiveRotation) % length;
      }
      list.set(start + swap, item);
    }
  }
  
  private static int gcd(int a, int b) {
    return b == 0 ? a : gcd(b, a % b);
  }

  @Override
  public void addRow(Object[] rowData) {
    try {
      addRow(_rowList, rowData);
      int row = _rowList.size() - 1;
      fireTableRowsInserted(row, row);
    } catch (Exception e) {
    }
  }
  
  protected void addRow(List<T> list, Object[] rowData)
  {
     for (Object value : rowData) {
       // Each element of rowData becomes its own list entry rather than forming one row.
       _rowList.add((T) value);
     }
  }

  @Override
  public void addColumn(Object columnName, Object[] columnData) {
  }

  @Override
  public void insertRow(int row, Object[] rowData) {
     // insertRow appends first and then moves the appended rows up to the requested index.
     int first = _rowList.size();
     addRow(rowData);
     int last = _rowList.size() - 1;
     // The appended entries sit at first..last, so this rotates them up to index row.
     moveRow(first, last, row);
  }

  @Override
  public void insertColumn(int column, Object columnName, Object[] columnData) {
  }

  @Override
  public void removeRow(int row) {
     _rowList.remove(row);
     fireTableRowsDeleted(row, row);
  }

  @Override
  public void removeColumn(int column) {
  }

  @Override
  public int duplicateRow(int row, int id) {
    return -1;
  }

  @Override
  public int duplicateColumn(int column, int id) {
    return -1;
  }

}
