/*
 * Callback for code that must react when a column changes.
 */
package oracle.dbtools.raptor.data.core;

public abstract interface ColumnChangeListener
{
  public abstract void columnChanged(ColumnChangeEvent event);
}
