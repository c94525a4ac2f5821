package oracle.dbtools.raptor.data.ui;

import javax.swing.table.AbstractTableModel;

/**
 * Allow a table model to be updated or cleared, firing
 * fireTableDataChanged only when the implementation reports a change
 *
 */
public abstract class AbstractUpdatableTableModel extends AbstractTableModel
{

  /**
   * Perform Data update
   * and fireTableDataChanged, if the implementation
   * returns true
   * 
   * @param o
   */
  public void update(Object o)
  {
      // The implementation decides whether anything changed; listeners are notified only on a true
      // result, so an unchanged update causes no table refresh.
      if(updateImpl(o))
      {
          fireTableDataChanged();
      }
  }

  /**
   * Perform Data clear
   * and fireTableDataChanged, if the implementation
   * returns true
   */
  public void clear()
  {
      // Same contract as update: a clear that reports no change fires nothing.
      if(clearImpl())
      {
          fireTableDataChanged();
      }
  }
  
  /**
   * Implementing method should not call fireTableDataChanged
   * @param o
   * @return true - fireTableDataChanged()
   */
  protected abstract boolean updateImpl(Object o);
  
  /**
   * Implementing method should not call fireTableDataChanged
   * @return true - fireTableDataChanged()
   */
  protected abstract boolean clearImpl();
}
