/*
 * A wizard page that shows a summary JTree filling a scroll pane. Nothing here sets the tree's
 * model, and onEntry and onExit do no work, so the content must come from outside this class
 * through the protected summary field. NodeRenderer shows String user objects as labels, giving
 * leaves an attribute icon. Any other user object is treated as a Component and returned as the
 * cell itself.
 */
package oracle.dbtools.raptor.extract.ui.wizard;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.icons.OracleIcons;

/**
 * Wizard page showing a summary tree.
 */
public class ExtractWizSummaryPanel extends DefaultTraversablePanel {

	private static final long serialVersionUID = 1L;
    protected JTree summary = new JTree();

    public ExtractWizSummaryPanel() {
    	super(); 
        setLayout(new GridBagLayout());
        JScrollPane jScrollPane2 = new JScrollPane();
        summary.setCellRenderer(new NodeRenderer());
        jScrollPane2.setViewportView(summary);
        // Spans five columns and rows with full weight in both directions, so the scroll pane
        // takes the whole page.
        add(jScrollPane2, new GridBagConstraints(0, 0, 5, 5, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    }

	@Override
	public void onEntry(TraversableContext dataContext) {
    }

    @Override
    public void onExit(TraversableContext dataContext) throws TraversalException {
        if(dataContext.getDirection()==1) {
        }
    }

    /* A class to render the items in the Tree.
     */
    public class NodeRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;

	    @Override
        public Component getTreeCellRendererComponent(
	        JTree tree,
	        Object value,
	        boolean sel,
	        boolean expanded,
	        boolean leaf,
	        int row,
	        boolean hasFocus) {
	        // super sets selection and focus styling on the label first. Only the text and icon
	        // are replaced afterwards.
	        JLabel component = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	        // string nodes are labelled here; any other user object is a component shown as-is
	        Object o = ((DefaultMutableTreeNode)value).getUserObject();
	        if (o instanceof String) {
                component.setText((String)o);
	            if(leaf) {
	                // Non-leaf nodes keep the default icon chosen by super.
	                component.setIcon(OracleIcons.getIcon("attribute.png"));
	            }
    	        return component;
	        }
	        else {
	            // A user object that is not a String must be a Component, or this cast fails. It
	            // is returned without the selection styling applied above.
	            return (Component)o;
	        }
	    }
	 } 

}
