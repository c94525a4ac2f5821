package oracle.dbtools.proformatter.treePreferences.treetable;

/** A property with a list of values which can be selected from a combo box.
 * 
 *
 */
public class CodingStyleTreeList extends AbstractCodingStyleTreeItem {
  /**
   * An index into values, not the text itself; getValue(1) turns it into the string.
   */
  private int value;
  private String[] values;

  public CodingStyleTreeList(String propertyName, String name, String[] values) {
    this(propertyName, name, null, values);
  }

  public CodingStyleTreeList(String propertyName, String name, String sample, String[] values) {
    super(propertyName, name, sample);
    this.values = values;
  }

  /**
   * Gets the value for the specified column - which is the name of the
   * property for column 0 and the combo box value for column 1.
   * 
   * @param column
   * 
   * @return
   */
  public Object getValue(int column) {
    switch (column) {
    case 0:
      return name;
    case 1:
      // An index outside 0..values.length-1, for example one set by an Integer, throws
      // ArrayIndexOutOfBoundsException here.
      return values[value];
    default:
      return name;
    }
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object o) {
    if (o instanceof Integer) {
      value = (Integer)o;
    } else if (o instanceof String) {
      // Strings are matched exactly against values; text that is not in the list selects index 0.
      value = Math.max(lookup((String)o), 0); // Default to the first value in
                                              // the list if not found.
    } else {
      // Other types are parsed from their text; null throws NullPointerException and text that is
      // not a number throws NumberFormatException.
      value = Integer.parseInt(o.toString());
    }
  }

  private int lookup(String s) {
    for (int i = 0; i < values.length; i++) {
      if (values[i].equals(s))
        return i;
    }
    return -1;
  }

  public String[] getValues() {
    return values;
  }
}
