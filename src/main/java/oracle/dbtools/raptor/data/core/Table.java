/*
 * Models a table as a name plus an ordered list of columns, with lookups that scan that list in
 * insertion order. Name and source-name lookups return the first match or null, and updateColumn
 * copies attributes from a given column onto every stored column with the same name.
 */
package oracle.dbtools.raptor.data.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Table
  {
    /**
     * Kept in insertion order; addColumn and setColumns(Column[]) never add null entries.
     */
    private List<Column> columns = new ArrayList<Column>();
    private String tablename;

    public Table()
      {
      }

    public void addColumn(Column obj)
      {
        if (obj != null)
            columns.add(obj);
      }

    public List<Column> getColumns()
      {
        // Returns the live list, so changes made through it alter this table.
        return columns;
      }

    private void setColumns(List<Column> columns)
      {
        this.columns = columns;
      }

    public void setColumns(Column[] columns)
      {
        // Builds a fresh list with nulls dropped, e.g. {a, null, b} becomes [a, b]; a null array
        // throws NullPointerException at columns.length.
        List<Column> columnsList = new ArrayList<Column>();
        for (int i = 0; i < columns.length; i++)
          {
            if (columns[i] != null)
                columnsList.add(columns[i]);
          }
        this.setColumns(columnsList);
      }
    
    public String getTablename()
      {
        return tablename;
      }

    public void setTablename(String tablename)
      {
        this.tablename = tablename;
      }

    public Column getColumnByName(String columnName)
      {
        Column result = null;
        for (Column column : columns)
          {
            // Both names are trimmed, so "ID " matches "ID"; the comparison stays case-sensitive.
            if (columnName.trim().equals(column.getName().trim()))
              {
                result = column; 
                break;
              }
          }
        
        return result;
      }
    
    public Column getFirstColumn()
      {
        Column result=null;
        Iterator itr=columns.iterator();
        if(itr.hasNext())
            result=(Column) itr.next();
        return result;
      }

    public Column getSrcColName(String sourceColumnName)
      {
        Column result = null;
        for (Column column : columns)
          {
            // Exact match without trimming, unlike getColumnByName.
            if (sourceColumnName.equals(column.getSourceColumnName()))
              {
                result = column; 
                break;
              }
          }
        
        return result;
      }

    public void updateColumn(Column obj)
      {

        for (Column column : columns)
          {
            // No break here: every column whose name equals obj's exactly is updated, and if none
            // matches the call does nothing; the name itself is never changed.
            if (obj.getName().equals(column.getName()))
              {
                column.setType(obj.getType());
                column.setNullable(obj.isNullable());
                column.setComment(obj.getComment());
                column.setScale(obj.getScale());
                column.setPrecision(obj.getPrecision());
                column.setDefault(obj.getDefault());
              }
          }
      }
  }
