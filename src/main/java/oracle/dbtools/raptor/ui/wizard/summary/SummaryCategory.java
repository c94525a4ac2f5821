package oracle.dbtools.raptor.ui.wizard.summary;

import java.util.ArrayList;

/**
 * The category element for the Summary tree-table 
 */
public class SummaryCategory extends SummaryItem {

  /**
   * Create an instance of SummaryCategory
   * 
   * @param name
   *          is the name of the category
   * @param value
   *          is the value of the category
   */
  public SummaryCategory(String name, String value) {
    super(name, value);
  }

  /**
   * Add a sub-item for this SummaryCategory tree-table node
   * 
   * @param item
   *          is the sub-item
   */
  public void addChild(SummaryItem item) {
    // Null items are ignored, so getChildCount counts only real children.
    if (_children != null && item != null) {
      _children.add(item);
    }
  }

  /**
   * Get the number of children of this SummaryCategory tree-table node
   * 
   * @return the number of child items
   */
  public int getChildCount() {
    return (_children != null) ? _children.size() : 0;
  }

  /**
   * Get the child item at a given index
   * 
   * @param index
   *          is the 0-base index
   * @return the child item or null
   */
  public SummaryItem getChildAt(int index) {
    SummaryItem si = null;
    // Indexes out of range return null and throw nothing.
    if (index >= 0 && _children != null && _children.size() > index) {
      si = _children.get(index);
    }

    return si;
  }

  /**
   * Display the category name
   */
  public String toString() {
    return getName();
  }

  private ArrayList<SummaryItem> _children = new ArrayList<SummaryItem>();
}
