/*
 * Adapts a Table to the Baseable contract. It either wraps a given Table, starts an empty one, or
 * builds one from a database Relation's columns. Column access is delegated to the wrapped Table,
 * and getColumns copies the table's list into a new array on each call.
 */
package oracle.dbtools.raptor.data.core;

import java.util.List;

import oracle.javatools.db.DBException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;

public class GenericTable
  implements Baseable
{
  private Table table;

  public GenericTable(Relation relation)
  {
    populateTable(relation);
  }

  public GenericTable(Table table) {
    this.table = table;
  }

  public GenericTable() {
    this.table = new Table();
  }

  /**
   * Each relation column becomes a Column with name, type, nullability, comment, precision and
   * scale. A DBException is swallowed. table is assigned only after the first column is added, so
   * a relation with no columns, or one that throws before that point, leaves table null.
   */
  private void populateTable(Relation relation)
  {
    try {
      Table newTable = new Table();
      newTable.setTablename(relation.getName());

      oracle.javatools.db.Column[] columns = relation.getColumns();
      Object attributeValue = null;
      for (int i = 0; i < columns.length; i++) {
        Column column = new Column();
        column.setName(columns[i].getName());
        DataTypeUsage dataTypeUsage = columns[i].getDataTypeUsage();
        // A time_zone attribute is appended to the type name; for example, type TIMESTAMP with
        // time_zone TIME ZONE yields TIMESTAMP WITH TIME ZONE.
        if (dataTypeUsage.getAttributeValue("time_zone") != null)
          column.setType(DataTypeHelper.getDataType(dataTypeUsage).toString() + " WITH " + dataTypeUsage.getAttributeValue("time_zone"));
        else
          column.setType(DataTypeHelper.getDataType(dataTypeUsage).toString());
        column.setNullable(!columns[i].isNotNull());
        column.setComment((String)columns[i].getProperty("Comment"));
        // Precision comes from the precision attribute, else from size, else stays 0. A
        // non-numeric value throws NumberFormatException, which the DBException handler does not
        // catch.
        if ((attributeValue = dataTypeUsage.getAttributeValue("precision")) != null) {
          column.setPrecision(Integer.parseInt(attributeValue.toString()));
        } else if ((attributeValue = dataTypeUsage.getAttributeValue("size")) != null) {
          column.setPrecision(Integer.parseInt(attributeValue.toString()));
        }
        attributeValue = dataTypeUsage.getAttributeValue("scale");
        if (attributeValue != null)
          column.setScale(Integer.parseInt(attributeValue.toString()));
        newTable.addColumn(column);
        this.table = newTable;
      }
    }
    catch (DBException e)
    {
    }
  }

  public static void main(String[] args)
  {
  }

  public void addColumn(Column column) {
    this.table.addColumn(column);
  }

  /**
   * Builds the full array before indexing, so an index outside the array throws
   * ArrayIndexOutOfBoundsException.
   */
  public Column getColumn(int index) {
    return getColumns()[index];
  }

  public Column[] getColumns() {
    return this.table.getColumns().toArray(new Column[this.table.getColumns().size()]);
  }

  public String getDataType(Column column) {
    return column.getType();
  }

  public Table getTable() {
    return this.table;
  }

  /**
   * Clears the list returned by Table.getColumns, refills it from columns, then passes the same
   * entries to table.setColumns; a null list leaves the table unchanged.
   */
  public void setColumns(Column[] columns) {
    List columnList = this.table.getColumns();
    if (columnList != null) {
      columnList.clear();
      for (int i = 0; i < columns.length; i++)
        columnList.add(columns[i]);
      this.table.setColumns((Column[])columnList.toArray(new Column[columnList.size()]));
    }
  }

  public void setTableName(String tableName)
  {
    this.table.setTablename(tableName);
  }
}
