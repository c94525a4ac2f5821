/*
 * Keeps a bounded set of history items ordered by HistoryComparator and saves it to history.ser in
 * the product home directory. The constructor loads any saved set in place of the empty one.
 * update adds an item, drops the item with the oldest timestamp once the limit is passed, and
 * rewrites the whole file for SQLHistoryItem entries. asList and getHistory return items in
 * comparator order, not in time order.
 */
package oracle.dbtools.raptor.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Ide;

public class History {
  TreeSet past = new TreeSet(new HistoryComparator());

  private int maxHistorySize = 100;

  private String historyFileName =
    Ide.getProductHomeDirectory() + "history.ser";

  public History() {
    intialize();
  }

  public synchronized int getMaxHistorySize() {
    return maxHistorySize;
  }

  public synchronized void setMaxHistorySize(int maxHistorySize) {
    this.maxHistorySize = maxHistorySize;
  }

  public synchronized void update(HistoryItem item) {

    // contains goes through the comparator, so an item whose data matches a stored one apart from
    // whitespace is not added, and the stored item keeps its old timestamp.
    if (!past.contains(item))
      past.add(item);
    // At most one item is removed per call; e.g. with the limit at 100, adding the 101st distinct
    // item removes the one with the earliest timestamp.
    if (past.size() > getMaxHistorySize())
      past.remove(findOldest(past));

    // Matches on the end of the runtime class name, so only SQLHistoryItem classes trigger a save.
    if (item.getClass().toString().endsWith("SQLHistoryItem"))
      serialize(item);
  }

  /**
   * Scans every item for the earliest timestamp; because before is strict, a tie keeps the item
   * that comes first in comparator order.
   */
  private Object findOldest(TreeSet ts) {
    Iterator iter = ts.iterator();
    HistoryItem item = null;
    Date date = null;
    String buf = null;
    Object oldest = null;

    if (iter != null) {
      item = (HistoryItem) iter.next();
      date = item.getTimestamp();
    }
    while (iter.hasNext()) {
      HistoryItem tmp = (HistoryItem) iter.next();
      Date tmpDate = tmp.getTimestamp();
      if (tmpDate.before(date)) {
        item = tmp;
        date = tmpDate;
      }
    }
    return item;
  }

  private void serialize(HistoryItem item) {
    try {
      ObjectOutput out =
        new ObjectOutputStream(new FileOutputStream(historyFileName));

      out.writeObject(past);
      out.close();

    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                      e.getStackTrace()[0].toString(),
                                                      e);
    }
  }

  private void intialize() {
    ObjectInputStream ois = null;
    try {
      FileInputStream fis = new FileInputStream(historyFileName);
      ois = new ObjectInputStream(fis);
      // The loaded set carries its own serialized HistoryComparator; a missing file leaves the
      // empty set in place.
      past = (TreeSet) ois.readObject();
    } catch (FileNotFoundException fnfe) {
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                      e.getStackTrace()[0].toString(),
                                                      e);
    } finally {
      try {
        ois.close();
      } catch (Exception e) {
      }
    }
  }

  public List asList() {
    return Arrays.asList(past.toArray());
  }

  public String[] getHistory() {

    String[] history = new String[past.size()];
    Iterator iter = past.iterator();
    int i = 0;

    while (iter.hasNext()) {
      HistoryItem hi = (HistoryItem) iter.next();
      history[i++] = hi.getData().toString();
    }
    return history;
  }

}
