/*
 * A list table panel that shows a ListReorderableTableModel in a GenericTable and wraps that table
 * in a ReorderableTableWithTitleBar. newTable supplies the GenericTable, and initTablePanel casts
 * _table back to GenericTable to size its columns and build the title-bar wrapper.
 */
package oracle.dbtools.raptor.ui.table;

import java.awt.Dimension;

import javax.swing.JTable;

import oracle.dbtools.raptor.controls.grid.ColumnAutoSizer;
import oracle.dbtools.raptor.controls.listtable.ListTablePanel;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.ui.table.ReorderableTableWithTitleBar;

public class ListReorderableTableWithTitleBar<T> extends ListTablePanel<T>
{
  public ListReorderableTableWithTitleBar(ListReorderableTableModel<T> model)
  {
    super(model);
  }
  
  @Override
  protected JTable newTable()
  {
    GenericTable table = new GenericTable()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public Dimension getPreferredScrollableViewportSize()
      {
        return super.getPreferredScrollableViewportSize();
      }
    };
    // A fixed component name, so the table can be located by name.
    table.setName("ListReorderableTable");
    return table;
  }

  @Override
  public void initTablePanel()
  {
    // Columns are fitted before wrapping, so the wrapper starts from the sized table.
    ColumnAutoSizer.autoResizeTable((GenericTable)_table, ColumnAutoSizer.AUTO_FIT_OPTIMUM);
    _reorderableTable = new ReorderableTableWithTitleBar((GenericTable)_table, _tableScrollPane, true, true);
  }
  
  /**
   * Returns null until initTablePanel has run.
   */
  public ReorderableTableWithTitleBar getReorderableTableWithTitleBar()
  {
    return _reorderableTable;
  }
  
  private static final long serialVersionUID = 1L;
  
  private ReorderableTableWithTitleBar _reorderableTable;
}
