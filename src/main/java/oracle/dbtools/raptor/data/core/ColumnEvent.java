/*
 * Holds one Column for column events; its accessors are final, so subclasses cannot override them.
 */
package oracle.dbtools.raptor.data.core;

public class ColumnEvent
{
  private Column column;

  public final Column getColumn()
  {
    return this.column;
  }

  public final void setColumn(Column column) {
    this.column = column;
  }
}
