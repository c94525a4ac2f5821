package oracle.dbtools.raptor.controls.listtable;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.javatools.icons.OracleIcons;

/**
 * An AbstractTableModel backed by a list of row objects.
 *
 * getValueAt, setValueAt, isCellEditable fall through to the
 * per-row abstract methods.
 *
 * Also provides actions to add, remove and move the selected rows.
 */
public abstract class ListTableModel<T> extends AbstractTableModel {
  private String[] _columnNames = new String[0];
  private String[] _columnTips = new String[0];
  protected List<T> _rowList;
  private boolean _editable;
  private JTable _table;

  /**
   * columnNames is required. columnTips is optional, but if given it must have one tip per column,
   * in column order.
   */
  public ListTableModel(String[] columnNames, String[] columnTips) {
    if (null == columnNames) {
      throw new NullPointerException("Programmer Error: columnNames must not be null");
    }

    _columnNames = columnNames;

    if (null != columnTips) {
      if (columnTips.length != columnNames.length) {
        throw new IllegalArgumentException("Programmer Error: columnTips/columnNames length must macth");
      }
      _columnTips = columnTips;
    }

  }


  public void setRowList(List<T> rowList) {
    // Stores a copy, so later changes to the caller's list do not reach the table. getRowList
    // returns this internal copy, and edits made through it fire no events.
    _rowList = new ArrayList(rowList);
    fireTableDataChanged();
  }

  public List<T> getRowList() {
    return _rowList;
  }


  /////////// AbstractTableModel implementation ///////////

  protected abstract Object getValueAt(T row, int col);

  protected abstract void setValueAt(Object aValue, T row, int col);

  protected abstract boolean isCellEditable(T row, int col);

  public int getColumnCount() {
    return _columnNames.length;
  }

  @Override
  public Class<?> getColumnClass(int column) {
    // Once a row list is set, the column class comes from row 0. An empty list or a null value in
    // row 0 falls back to the default column class.
    Object value = null == _rowList || _rowList.isEmpty() ? null : getValueAt(0, column);
    return null == value ? super.getColumnClass(column) : value.getClass();
  }

  public String getColumnName(int col) {
    return _columnNames[col];
  }

  public int getRowCount() {
    // Reports zero rows until setRowList is first called.
    return null == _rowList ? 0 : _rowList.size();
  }

  public Object getValueAt(int row, int col) {
    return getValueAt(_rowList.get(row), col);
  }

  public void setValueAt(Object aValue, int row, int col) {
    setValueAt(aValue, _rowList.get(row), col);
    // Notifies listeners of this one cell only.
    fireTableCellUpdated(row, col);
  }

  public boolean isCellEditable(int row, int col) {
    // A read-only model reports no editable cells, whatever the subclass answers.
    return isEditable() ? isCellEditable(_rowList.get(row), col) : false;
  }

  ////////////////// Misc. Selection Control ////////////////
  public int getSelectedRow() {
    // setTable must have been called before any selection method, or _table is null.
    return _table.getSelectedRow();
  }

  public int getSelectedRowCount() {
    return _table.getSelectedRowCount();
  }

  ////////////////// Editable Interaction ////////////////
  public void setEditable(boolean editable) {
    if (_editable != editable) {
      _editable = editable;
      // Row selection is allowed only while editable. Every selection-based action therefore also
      // depends on editability.
      _table.setRowSelectionAllowed(editable);
    }
  }

  public boolean isEditable() {
    return _editable;
  }

  ////// Rows supplied by the add actions //////

  protected List<T> add() {
    // The default supplies no rows, so the add actions do nothing until a subclass overrides this.
    return new ArrayList<T>();
  }

  protected List<T> addAll() {
    return new ArrayList<T>();
  }


  ////////////////// Table Interactions ////////////////
  public void setTable(JTable table) {
    _table = table;

    // column re-ordering is disabled; a single interval of rows can be selected
    _table.getTableHeader().setReorderingAllowed(false);
    _table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    _table.setRowSelectionAllowed(isEditable());
    // The Swing client property ends a cell edit when focus leaves the table.
    _table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);    
    // Tooltips are attached to the columns that exist now. The model must already be set on the
    // table, as ListTablePanel.initializeData does.
    setUpColumnToolTips(_table);
  }

  public JTable getTable() {
    return _table;
  }
  
  //////////////////////////////////////////////////////////////////////
  // shows a tool-tip for the column header under the mouse
  private class ColumnHeaderToolTips extends MouseMotionAdapter {
      // Current column whose tooltip is being displayed.
      // This variable is used to minimize the calls to setToolTipText().
      TableColumn curCol;
      // Maps TableColumn objects to tooltips
      Map<TableColumn, String> tips = new HashMap<TableColumn, String>();

      // If tooltip is null, removes any tooltip text.
      public void setToolTip(TableColumn col, String tooltip) {
          if (tooltip == null) {
              tips.remove(col);
          } else {
              tips.put(col, tooltip);
          }
      }
      
      public void mouseMoved(MouseEvent evt) {
          TableColumn col = null;
          JTableHeader header = (JTableHeader)evt.getSource();
          JTable table = header.getTable();
          TableColumnModel colModel = table.getColumnModel();
          // getColumnIndexAtX returns -1 when x lies past the last column.
          int vColIndex = colModel.getColumnIndexAtX(evt.getX());
          
          // col stays null if the mouse is not over any column header
          if (vColIndex >= 0) {
              col = colModel.getColumn(vColIndex);
          }
          
          // The header tooltip changes only when the mouse enters a different column. A null
          // column or a missing tip clears it.
          if (col != curCol) {
              header.setToolTipText(tips.get(col));
              curCol = col;
          }
      }
  }

  public void setUpColumnToolTips(JTable table) {
      // Only set up if tips are provided
      if (0 < _columnTips.length) {
          JTableHeader header = table.getTableHeader();
          ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
          // Tips are assigned by view position, which matches model order only because column
          // reordering is disabled. The table must not have more columns than there are tips.
          for (int c=0; c<table.getColumnCount(); c++) {
              TableColumn col = table.getColumnModel().getColumn(c);
              tips.setToolTip(col, _columnTips[c]);
          }
          header.addMouseMotionListener(tips);
      }
  }



  //////////////////////////////

  /**
   * Index range for selection
   */
  protected class IndexRange {
    /**
     * min is the first selected row, or -1 with no selection. max is min + size - 1, so min 3 and
     * size 2 give 4. With size 0, max is -1.
     */
    private int _min = -1;
    private int _size;

    public IndexRange(int min, int size) {
      _min = min;
      _size = size;
    }

    public int min() {
      return _min;
    }

    public int max() {
      return 0 == _size ? -1 : _min + _size - 1;
    }

    public int size() {
      return _size;
    }
  }

  // Should only be used internally by Control/Ops
  protected IndexRange getRowSelection() {
    // Single-interval selection guarantees the selected rows form one contiguous block from
    // selMin.
    int selMin = _table.getSelectedRow();
    int selSize = _table.getSelectedRowCount();
    return new IndexRange(selMin, selSize);
  }

  /**
   * Returns the '<b>First</b>' Move Action that moves
   * all selected rows to the top of the list.
   */
  public AbstractAction getMoveSelectedFirstAction() {
    return getMoveSelectedFirstAction(null);
  }

  public AbstractAction getMoveSelectedFirstAction(Icon icon) {
    return new AbstractAction("",
        null ==
        icon ? OracleIcons.getIcon("first.png") :
        icon) {

        @Override
        public void actionPerformed(ActionEvent e) {
          moveSelectedFirst();
        }

        @Override
        public boolean isEnabled() {
          return isMovePrevFirstEnabled();
        }
      };
  }

  private boolean isMovePrevFirstEnabled() {
    // Needs a selection that does not already start at row 0. No selection (-1) also fails.
    return isEditable() && 0 < getRowSelection().min();
  }

  private void moveSelectedFirst() {
    if (isMovePrevFirstEnabled()) {

      IndexRange selectionRange = getRowSelection();
      int selCount = selectionRange.size();

      // Repeatedly take the last selected row and insert it at the top,
      // which keeps the selected rows in their original order.
      for (int i = selCount; i > 0; i--) {
        // Example: with rows A B C D E and C D selected (max 3), the first pass gives D A B C E
        // and the second gives C D A B E. Each insert at 0 shifts the next selected row back to
        // index max.
        _rowList.add(0, _rowList.remove(selectionRange.max()));
      }

      // A full data change clears the JTable selection, so it is set again afterwards.
      fireTableDataChanged();

      // the moved rows now occupy the first selCount indexes
      _table.setRowSelectionInterval(0, selCount - 1);
    }
  }

  /** Returns an action to move the selected rows up by one
   * @return "Previous" Action
   */
  public AbstractAction getMoveSelectedPreviousAction() {
    return getMoveSelectedPreviousAction(null);
  }

  public AbstractAction getMoveSelectedPreviousAction(Icon icon) {


    return new AbstractAction("",
        null ==
        icon? OracleIcons.getIcon("previous.png") :
        icon) {

        @Override
        public void actionPerformed(ActionEvent e) {
          moveSelectedPrevious();
        }

        @Override
        public boolean isEnabled() {
          return isMovePrevFirstEnabled();
        }
      };
  }

  // moves the row preceding the selection to just after it
  private void moveSelectedPrevious() {
    if (isMovePrevFirstEnabled()) {

      IndexRange selectionRange = getRowSelection();
      // Example: with rows A B C D and B C selected, A is removed and reinserted at index 2,
      // giving B C A D. The selection becomes 0..1.
      _rowList.add(selectionRange.max(),
                   _rowList.remove(selectionRange.min() - 1));
      fireTableDataChanged();
      _table.setRowSelectionInterval(selectionRange.min() - 1,
                                     selectionRange.max() - 1);
    }
  }

  /** Returns an action to move the selected rows down by one
   * @return "Next" Action
   */
  public AbstractAction getMoveSelectedNextAction() {
    return getMoveSelectedNextAction(null);
  }

  public AbstractAction getMoveSelectedNextAction(Icon icon) {

    return new AbstractAction("",
        null ==
        icon? OracleIcons.getIcon("next.png") :
        icon) {

        @Override
        public void actionPerformed(ActionEvent e) {
          moveSelectedNext();
        }

        public boolean isEnabled() {
          return isMoveNextLastEnabled();
        }
      };
  }

  private boolean isMoveNextLastEnabled() {
    IndexRange selectionRange = getRowSelection();
    int listSize = _rowList.size();
    // Enabled only with a selection whose last row is not the final row of the list.
    return isEditable() &&
           0 < selectionRange.size() &&
           selectionRange.max() < (listSize - 1);
  }

  // moves the row following the selection to just before it
  private void moveSelectedNext() {
    if (isMoveNextLastEnabled()) {

      IndexRange selectionRange = getRowSelection();
      int selMin = selectionRange.min();
      // Example: with rows A B C D and B C selected, D is removed and inserted at index 1, giving
      // A D B C. The selection becomes 2..3.
      _rowList.add(selMin, _rowList.remove((selectionRange.max() + 1)));

      fireTableDataChanged();

      _table.setRowSelectionInterval(selMin + 1, selectionRange.max() + 1);
    }
  }

  /** Returns an action that moves the selected rows
   * to the end of the list.
   * @param icon Last icon to use
   * @return "Last" Action
   */
  public AbstractAction getMoveSelectedLastAction() {
    return getMoveSelectedLastAction(null);
  }

  public AbstractAction getMoveSelectedLastAction(Icon icon) {
    return new AbstractAction("",
        null ==
        icon? OracleIcons.getIcon("last.png") :
        icon) {
        
        @Override
        public void actionPerformed(ActionEvent e) {
          moveSelectedLast();
        }

        @Override
        public boolean isEnabled() {
          return isMoveNextLastEnabled();
        }
      };
  }

  // see 'First' for multiple selection commentary
  private void moveSelectedLast() {
    if (isMoveNextLastEnabled()) {

      int selMax = -1;
      IndexRange selectionRange = getRowSelection();
      int selCount = selectionRange.size();

      for (int i = selCount; 0 < i; i--) {
        // Each removal at min brings the next selected row to min, so the rows are appended in
        // order. For example, A B C D E with B C selected gives A D E B C.
        _rowList.add(_rowList.remove(selectionRange.min()));
      }
      fireTableDataChanged();
      selMax = _rowList.size() - 1;

      // re-select the moved rows, now at the end of the list
      int newSelectMin = selMax - (selCount - 1);
      _table.setRowSelectionInterval(newSelectMin,
                                     selMax);
    }
  }

  //// REMOVAL ////

  public AbstractAction getRemoveSelectedAction() {
    return getRemoveSelectedAction(null);
  }

  public AbstractAction getRemoveSelectedAction(Icon icon) {
    return new AbstractAction("",
        null ==
        icon? OracleIcons.getIcon("delete.png") :
        icon) {


        @Override
        public void actionPerformed(ActionEvent e) {
          removeSelected();
        }

        @Override
        public boolean isEnabled() {
          return isEditable() && 0 < getRowSelection().size();
        }
      };
  }


  /**
   * Derived classes may override this method, but they must fire
   * a model change to observers.
   */
  protected void removeSelected() {
    IndexRange selectionRange = getRowSelection();

    // Removing at min size times deletes the whole block, because each removal shifts the next
    // selected row down. The selection is not restored.
    if (0 < selectionRange.size()) {
      for (int i = selectionRange.size(); 0 < i; i--) {
        _rowList.remove(selectionRange.min());
      }
      fireTableDataChanged();
    }
  }

  //// ADD ANYWHERE ////

  /**
   * Returns an action that inserts the rows from add() after the selection.
   */
  public AbstractAction getAddAfterSelectedAction() {
    return getAddAfterSelectedAction(null);
  }

  public AbstractAction getAddAfterSelectedAction(Icon icon) {
    return new AbstractAction("",
        null ==
        icon? OracleIcons.getIcon("add.png") :
        icon) {

        @Override
        public void actionPerformed(ActionEvent e) {
          addAfterSelected();
        }

        @Override
        public boolean isEnabled() {
          return isEditable();
        }
      };
  }

  // "ADD ALL"
  /**
   * Returns an action that inserts the rows from addAll() after the selection.
   */
  public AbstractAction getAddAllAfterSelectedAction() {
    return getAddAllAfterSelectedAction(null);
  }

  public AbstractAction getAddAllAfterSelectedAction(Icon icon) {
    return new AbstractAction("",
        null ==
        icon? OracleIcons.getIcon("shuttle_leftall.png") :
        icon) {

        @Override
        public void actionPerformed(ActionEvent e) {
          addAfterSelected(true);
        }

        @Override
        public boolean isEnabled() {
          return isEditable();
        }
      };
  }

  private void addAfterSelected() {
    addAfterSelected(false);
  }


  private void addAfterSelected(boolean addAll) {
    List<T> addRows = addAll ? addAll() : add();
    // An empty list from add() or addAll() leaves the model and selection untouched.
    if (0 < addRows.size()) {
      IndexRange selectionRange = getRowSelection();

      // use this to track state change for firing
      boolean containerFromZero = 0 == _rowList.size();

      int count = _rowList.size();
      // With no selection, rows are appended at the end. Otherwise they are inserted after the
      // last selected row.
      int curIndexPost = count; // <- ADD AFTER

      // insert after the selection when there is one
      if (0 < selectionRange.size() &&
          selectionRange.max() < count) {
        curIndexPost = selectionRange.max() + 1;
      }

      _rowList.addAll(curIndexPost, addRows);

      // refresh the table for ui
      fireTableDataChanged();

      // The table is invalidated only when the list was empty before the insert, so its layout is
      // recomputed.
      if (containerFromZero) {
        _table.invalidate();
      }

      // restore the old selection
      int first = selectionRange.min();
      int last = selectionRange.max();

      if (-1 != first) {
        _table.setRowSelectionInterval(first, last);
      }

    }

  }

  // enabled whenever the model is editable, even if the table is empty
  public AbstractAction getRemoveAllAction() {
    return getRemoveAllAction(null);
  }

  public AbstractAction getRemoveAllAction(Icon icon) {
    return new AbstractAction("",
        null ==
        icon? OracleIcons.getIcon("shuttle_leftall.png") :
        icon) {

        @Override
        public void actionPerformed(ActionEvent e) {
          removeAll();
        }

        @Override
        public boolean isEnabled() {
          return isEditable();
        }
      };
  }

  protected void removeAll() {
    // Replaces the list rather than clearing it, so a list obtained earlier from getRowList keeps
    // its rows.
    _rowList = new ArrayList<T>();
    fireTableDataChanged();
  }
}
