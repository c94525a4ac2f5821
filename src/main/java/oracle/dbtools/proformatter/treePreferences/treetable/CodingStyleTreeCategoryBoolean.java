package oracle.dbtools.proformatter.treePreferences.treetable;

import oracle.ide.util.TriStateBoolean;

/** Category containing children that all have "checkbox" values enabling all or none of those to be seleted.
 * 
 *
 */
public class CodingStyleTreeCategoryBoolean extends CodingStyleTreeCategory {
  public CodingStyleTreeCategoryBoolean(CodingStyleTreeTableModel model, String name, String helpID) {
    this(model, name, helpID, null);
  }

  public CodingStyleTreeCategoryBoolean(CodingStyleTreeTableModel model, String name, String helpID, String sample) {
    super(model, name, helpID, sample);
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
   * Gets the value of the check box - using the aggregate of the children.
   * 
   * @return
   */
  public Object getValue() {
    // Folds every Boolean child's state together, starting from UNDEF, so the checkbox can show
    // mixed. A category with no Boolean children returns UNDEF.
    TriStateBoolean tsb = TriStateBoolean.UNDEF;
    for (int i = getChildCount() - 1; i >= 0; i--) {
      CodingStyleTreeItem child = getChild(i);
      if (child instanceof CodingStyleTreeBoolean)
        tsb = tsb.aggregate(TriStateBoolean.getState((Boolean)((CodingStyleTreeBoolean)child).getValue()));
    }
    return tsb;
  }

  /**
   * Set the value of all the children.
   * 
   * @param value
   */
  public void setValue(Object value) {
    if (value instanceof TriStateBoolean) {
      TriStateBoolean tsb = (TriStateBoolean)value;
      // A mixed or undefined value leaves the children as they are; only a definite true or false
      // is pushed down.
      if (tsb.isTrue()) {
        setValueOfChildren(this, Boolean.TRUE);
      } else if (tsb.isFalse()) {
        setValueOfChildren(this, Boolean.FALSE);
      }
    } else if (value instanceof Boolean) {
      setValueOfChildren(this, (Boolean)value);
    }
  }

  /**
   * Nested boolean categories receive the same value and in turn update their own children.
   */
  private void setValueOfChildren(final CodingStyleTreeCategoryBoolean category, Boolean value) {
    int count = 0;
    // Records which child rows were touched so that only those rows are reported to the model.
    boolean[] changed = new boolean[category.getChildCount()];
    for (int index = category.getChildCount() - 1; index >= 0; index--) {
      CodingStyleTreeItem child = category.getChild(index);
      if (child instanceof CodingStyleTreeCategoryBoolean || child instanceof CodingStyleTreeBoolean) {
        child.setValue(value);
        count++;
        changed[index] = true;
      }
    }

    // The second pass walks upward so the reported indexes come out in ascending order. For
    // example, boolean children at 0 and 2 produce {0, 2}.
    int k = 0;
    int[] indexes = new int[count];
    for (int i = 0; i < category.getChildCount(); i++) {
      if (changed[i])
        indexes[k++] = i;
    }

    // Make sure we tell the model that something has changed as
    // setting this value changes its children.
    model.itemsChanged(category, indexes);
  }

  public boolean isValueEditable() {
    return true;
  }
}
