package oracle.dbtools.raptor.ui.wizard.summary;

/**
 * An item for a SummaryCategory tree-table node 
 */
public class SummaryItem {

  /**
   * Create an instance of SummaryItem
   * 
   * @param name
   *          is the name of the item
   * @param value
   *          is the value of the item
   */
  public SummaryItem(String name, String value) {
    // Name and value may be null; the root category is made with a null value.
    _propName = name;
    _propValue = value;
  }

  /**
   * Get the name of the item
   * 
   * @return the item's name
   */
  public String getName() {
    return _propName;
  }

  /**
   * Get the value of the item
   * 
   * @return the item's value
   */
  public String getValue() {
    return _propValue;
  }

  /**
   * The tree shows an item by its name.
   */
  public String toString() {
    return _propName;
  }

  /**
   * The name of this item
   */
  private String _propName;

  /**
   * The value of this item
   */
  private String _propValue;
}
