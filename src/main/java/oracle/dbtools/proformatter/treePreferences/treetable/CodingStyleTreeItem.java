package oracle.dbtools.proformatter.treePreferences.treetable;

/** Interface for items in the coding preferences panel; an item can be a category
 * or a style property.
 *
 */
public interface CodingStyleTreeItem {
  /**
   * Column 0 is the display name and column 1 the editable value.
   */
  Object getValue(int column);

  /**
   * Returns the raw value: a Boolean, an Integer index, an Integer or a TriStateBoolean, depending
   * on the item type.
   */
  Object getValue();

  void setValue(Object value);

  String getName();

  String getPropertyName();

  String getSample();

  public boolean isValueEditable();

  CodingStyleTreeItem getParent();

  /**
   * Expected to be called only by the category that adds this item as a child.
   */
  void setParent(final CodingStyleTreeItem parent);
}
