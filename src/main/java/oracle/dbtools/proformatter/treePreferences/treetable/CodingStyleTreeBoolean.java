package oracle.dbtools.proformatter.treePreferences.treetable;

/** Boolean property item.
 * 
 *
 */
public class CodingStyleTreeBoolean extends AbstractCodingStyleTreeItem {
  private boolean checked;

  public CodingStyleTreeBoolean(String propertyName, String name) {
    this(propertyName, name, null);
  }

  public CodingStyleTreeBoolean(String propertyName, String name, String sample) {
    super(propertyName, name, sample);
  }

  /**
   * Gets the value for the specified column - which is the name of the
   * property for column 0 and the check box value for column 1.
   * 
   * @param column
   * 
   * @return
   */
  public Object getValue(int column) {
    // Column 0 is the label and column 1 the checkbox; any other column falls back to the label.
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
   * Gets the value of the check box.
   * 
   * @return
   */
  public Object getValue() {
    // Autoboxed to Boolean, which the renderer and the parent category's aggregate both expect.
    return checked;
  }

  public void setValue(Object value) {
    // Anything that is not a Boolean, including null, is ignored and the current state is kept.
    if (value instanceof Boolean)
      checked = (Boolean)value;
  }
}
