/*
 * Column types offered for import, each paired with the SQL label that toString returns.
 */
package oracle.dbtools.raptor.data.core;

import java.util.ArrayList;
import java.util.List;

public enum DataType
{
  VARCHAR2("VARCHAR2"), NUMBER("NUMBER"), INTEGER("INTEGER"), FLOAT("FLOAT"), CHAR("CHAR"), DATE("DATE"), TIMESTAMP("TIMESTAMP"), TIMESTAMPTZ("TIMESTAMP WITH TIME ZONE"), TIMESTAMPLTZ("TIMESTAMP WITH LOCAL TIME ZONE"), NCHAR("NCHAR"), NVARCHAR2("NVARCHAR2");

  private String m_label;

  private DataType(String label) { this.m_label = label; }


  public String toString()
  {
    return this.m_label;
  }

  /**
   * Returns the labels in declaration order, e.g. TIMESTAMPTZ contributes TIMESTAMP WITH TIME
   * ZONE; a new list is built on each call.
   */
  public static List<String> getValuesAsList() {
    List<String> list = new ArrayList();
    DataType[] st = values();
    for (DataType  s: st) {
      list.add(s.toString());
    }
    return list;
  }
}
