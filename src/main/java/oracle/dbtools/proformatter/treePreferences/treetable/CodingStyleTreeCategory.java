package oracle.dbtools.proformatter.treePreferences.treetable;

import java.util.ArrayList;
import java.util.List;

/** Category property item which can have children (which may also be categories).
 * 
 *
 */
public class CodingStyleTreeCategory extends AbstractCodingStyleTreeItem {
  protected CodingStyleTreeTableModel model;
  private List<CodingStyleTreeItem> children;
  private String helpID;

  public CodingStyleTreeCategory(CodingStyleTreeTableModel model, String name, String helpID) {
    this(model, name, helpID, null);
  }

  public CodingStyleTreeCategory(CodingStyleTreeTableModel model, String name, String helpID, String sample) {
    // A null propertyName marks a category, which has no setting of its own.
    super(null, name, sample); // Categories do not have properties.
    this.model = model;
    this.helpID = helpID;
    children = new ArrayList<CodingStyleTreeItem>();
  }

  public String getHelpID() {
    return helpID;
  }

  /**
   * Add a child item.
   * 
   * @param item New item.
   */
  public void addChild(CodingStyleTreeItem item) {
    // The parent link must be set here so that the model can build the tree path for change
    // events.
    children.add(item);
    item.setParent(this);
  }

  public int getChildCount() {
    return children.size();
  }

  public CodingStyleTreeItem getChild(int index) {
    return children.get(index);
  }

  /**
   * Get the value of the column. Since the Category is acting as a parent,
   * there is no value for column 1.
   * 
   * @param column
   * @return
   */
  public Object getValue(int column) {
    // Only the label column has content; column 1 stays empty because a plain category has no
    // value.
    if (column == 0)
      return name;
    else
      return null;
  }

  public Object getValue() {
    return null;
  }

  public void setValue(Object value) {
    // Do nothing
  }

  public boolean isValueEditable() {
    // Keeps the table from opening an editor on a plain category row.
    return false;
  }
}
