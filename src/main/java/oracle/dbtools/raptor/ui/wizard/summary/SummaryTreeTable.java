package oracle.dbtools.raptor.ui.wizard.summary;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.ide.controls.JFastTreeTable;

/**
 * A tree-table to display the wizard page details of all wizard pages in tree structure 
 */
public class SummaryTreeTable extends JFastTreeTable {

  /**
   * Create an instance of SummaryTreeTable
   * 
   * @param tableModel
   *          is the corresponding tableModel
   */
  public SummaryTreeTable(SummaryTreeTableModel tableModel) {
    super(tableModel);

    // attributes of the embedded JTree, as required:
	tree.setRootVisible(false);
	// With the root hidden, root handles are needed so top-level categories can be expanded.
	tree.setShowsRootHandles(true);

	// remaining attributes of the JFastTreeTable:
	setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Without a header the two unnamed columns have no header row.
	setTableHeader(null);
	setShowGrid(false);
	setShowHorizontalLines(false);
	setShowVerticalLines(false);

	// font-styling and un-hook default leaf-icon:
	tree.setCellRenderer((new DefaultTreeCellRenderer() {
	  // Returning null removes the default tree icons for every node.
	  public Icon getIcon() {
	    return null;
	  }

	  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
	      boolean leaf, int row, boolean hasFocus) {
	    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	    if (value instanceof SummaryCategory) {
	      setFont(getFont().deriveFont(Font.BOLD));
	    } else {
	      // A null font makes the label inherit its font again, so bold from a category row does
	      // not carry over to a reused plain row.
	      setFont(null);
	    }
	    return this;
	  }
	}));
  }
}
