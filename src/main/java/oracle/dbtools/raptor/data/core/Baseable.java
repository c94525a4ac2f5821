/*
 * Contract for an object that wraps a Table and exposes its name and Column list; GenericTable
 * implements it.
 */
package oracle.dbtools.raptor.data.core;

public abstract interface Baseable {
  public abstract Table getTable();

  public abstract Column[] getColumns();

  public abstract Column getColumn(int index);

  public abstract String getDataType(Column column);

  public abstract void setTableName(String tableName);

  public abstract void setColumns(Column[] columns);

  public abstract void addColumn(Column column);
}
