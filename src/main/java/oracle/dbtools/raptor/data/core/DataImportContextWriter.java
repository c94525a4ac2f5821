/*
 * Prints a debug dump of an import context to standard output: the panel's class name, then
 * sections for the database object, the connection, the file names, and the data and selected
 * column names. Each section is printed only when its key is set in the context.
 */
package oracle.dbtools.raptor.data.core;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.panels.TraversableContext;

public class DataImportContextWriter
{
  public static void print(Object panel, TraversableContext context)
  {
    System.out.println("##############################");
    System.out.println("          Panel id:" + panel.getClass().getName());
    System.out.println("-------------");
    // Values are cast to DBObject, String or Column[]; any other type stored under these keys
    // throws ClassCastException.
    if (context.get("DBOBJECT") != null) {
      System.out.println("     Object Name:" + ((DBObject)context.get("DBOBJECT")).getObjectName());
      System.out.println("     Object Type:" + ((DBObject)context.get("DBOBJECT")).getObjectType());
    }
    if (context.get("CONNECTION") != null) {
      System.out.println(" Connection Name:" + (String)context.get("CONNECTION"));
    }
    // The reject file name is printed only inside the FILENAME section, and it prints as null when
    // that key is unset.
    if (context.get("FILENAME") != null) {
      System.out.println("-------------");
      System.out.println("       File Name:" + (String)context.get("FILENAME"));
      System.out.println("Reject File Name:" + (String)context.get("REJECTED_RECORD_FILENAME"));
    }

    if (context.get("DATA_COLUMNS") != null) {
      System.out.println("-------------");
      Column[] columns = (Column[])context.get("DATA_COLUMNS");
      String line = "    Data Columns:";
      // Each name is wrapped as |-|name|-|, so columns A and B print as Data
      // Columns:|-|A|-||-|B|-|.
      for (int i = 0; i < columns.length; i++) {
        line = line + "|-|" + columns[i].getName() + "|-|";
      }
      System.out.println(line);
    }

    if (context.get("SELECTED_COLUMNS") != null) {
      System.out.println("-------------");
      Column[] columns = (Column[])context.get("SELECTED_COLUMNS");
      String line = "Selected Columns:";
      for (int i = 0; i < columns.length; i++) {
        line = line + "|-|" + columns[i].getName() + "|-|";
      }
      System.out.println(line);
    }
  }
}
