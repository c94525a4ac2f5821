/*
 * Adapts a tree of SummaryCategory and SummaryItem nodes to a two-column tree table. Column 0 is
 * the tree column showing each node's name, and column 1 shows its value. Only SummaryCategory
 * nodes have children; every other node is a leaf.
 */
package oracle.dbtools.raptor.ui.wizard.summary;

import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.TreeTableModel;

/**
 * Tree table model for SummaryTreeTable 
 */
public class SummaryTreeTableModel extends AbstractTreeTableModel {

  /**
   * Construct the tree table model
   * @param rootSummaryCat is the root node of the tree
   */
  public SummaryTreeTableModel(SummaryCategory rootSummaryCat) {
	super(rootSummaryCat);
  }

  public int getColumnCount() {
	return 2;
  }

  public String getColumnName(int column) {
	// Titles are blank because SummaryTreeTable removes the header.
	return "";
  }

  public Object getValueAt(Object node, int column) {
	String result = null;
	// the null-check is necessary !
	if (node instanceof SummaryItem) {
	    SummaryItem name = (SummaryItem) node;
	    if (column == 0) {
	      result = name.getName();
		} else {
		  result = name.getValue();
		}
	}

	return result;
  }

  public Object getChild(Object parent, int index) {
	SummaryItem child = null;
	// Non-category parents return null here and report zero children below, which makes them
	// leaves.
	if (parent instanceof SummaryCategory) {
	  child = ((SummaryCategory) parent).getChildAt(index);
	}

	return child;
  }

  public int getChildCount(Object parent) {
	int count = 0;
	if (parent instanceof SummaryCategory) {
	  count = ((SummaryCategory) parent).getChildCount();
	}

	return count;
  }

  public Class<?> getColumnClass(int column) {
	if (column == 0) {
	  // TreeTableModel.class marks column 0 as the column that renders the tree.
	  return TreeTableModel.class;
	}
	return String.class;
  }
}
