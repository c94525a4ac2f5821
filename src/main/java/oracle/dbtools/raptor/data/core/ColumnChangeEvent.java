/*
 * Column event built around the changed Column given to its constructor.
 */
package oracle.dbtools.raptor.data.core;

public class ColumnChangeEvent extends ColumnEvent
{
  public ColumnChangeEvent(Column column)
  {
    setColumn(column);
  }
}
