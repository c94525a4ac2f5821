package oracle.dbtools.proformatter.treePreferences.treetable;

/** Property with numerical value.
 * 
 *
 */
public class CodingStyleTreeNumber extends AbstractCodingStyleTreeItem {
  private int min;
  private int max;
  private int value;

  public CodingStyleTreeNumber(String propertyName, String name, int min, int max) {
    this(propertyName, name, null, min, max);
  }

  public CodingStyleTreeNumber(String propertyName, String name, String sample, int min, int max) {
    super(propertyName, name, sample);
    this.min = min;
    this.max = max;
  }

  /**
   * Gets the value for the specified column - which is the name of the
   * property for column 0 and the numeric value for column 1.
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
      return getValue();
    default:
      return name;
    }
  }

  /**
   * Gets the value of the numeric field.
   * 
   * @return
   */
  public Object getValue() {
    // min and max are not applied here; only the editor's spin box uses them.
    return value;
  }

  /**
   * Sets the value - if the value cannot be parsed to an int then 
   * set the value to 0.
   * 
   * @param o
   */
  public void setValue(Object o) {
    if (o instanceof Integer) {
      value = (Integer)o;
    } else {
      try {
        // A null argument throws NullPointerException from toString() before parsing, so it does
        // not reach the fallback to 0.
        value = Integer.parseInt(o.toString());
      } catch (NumberFormatException e) {
        value = 0;
      }
    }
  }

  public int getMin() {
    return min;
  }

  public int getMax() {
    return max;
  }
}
