/*
 * Orders history items by their data text with all whitespace removed, so a TreeSet that uses it
 * treats entries differing only in spacing as one entry.
 */
package oracle.dbtools.raptor.utils;

import java.io.Serializable;
import java.util.Comparator;

class HistoryComparator implements Comparator, Serializable {

  public int compare(Object o1, Object o2) {

    if (o1 instanceof HistoryItem && o2 instanceof HistoryItem) {

      HistoryItem h1 = (HistoryItem) o1;
      HistoryItem h2 = (HistoryItem) o2;

      // Data must be a String; any other type throws ClassCastException.
      String s1 = (String) h1.getData();
      String s2 = (String) h2.getData();

      s1 = s1.replaceAll("\\s", "");
      s2 = s2.replaceAll("\\s", "");

      return s1.compareTo(s2);
    } else
      throw new IllegalArgumentException(o1 + " is not comparable to " + o2);
  }

  public boolean equals(Object obj) {
    return this == obj;
  }
}
