/*
 * Callback contract receiving list change and column change events.
 */
package oracle.dbtools.raptor.data.core;

public abstract interface Insertable
{
  public abstract void listChanged(ListChangeEvent event);
  
  public abstract void columnChanged(ColumnChangeEvent event);
}
