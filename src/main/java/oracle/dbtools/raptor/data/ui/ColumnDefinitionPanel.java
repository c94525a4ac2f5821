/*
 * Wizard page that puts a ColumnListPanel on the west side and a ColumnPropertiesPanel in the
 * center. Its entry and exit handlers only defer to the base panel, so neither child panel is
 * loaded or read here.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.BorderLayout;

import javax.swing.JDialog;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ColumnDefinitionPanel extends DefaultTraversablePanel
{
	
	
	  public ColumnDefinitionPanel()
	    {
	        super();
	        setLayout(new BorderLayout());
	        add(new ColumnListPanel(), BorderLayout.WEST);
	        add(new ColumnPropertiesPanel(), BorderLayout.CENTER);
	       
	    }

	    public void onEntry(TraversableContext traversableContext)
	    {
	        super.onEntry(traversableContext);
	      
	    }
	   

	    public void onExit(TraversableContext traversableContext) throws TraversalException
	    {
	        super.onExit(traversableContext);
	      
	 
	    }


	    /**
	     * Shows a ColumnPanel in a packed dialog centered on the screen.
	     */
	    public static void main(String[] args) {
	        JDialog dia = new JDialog();
	        dia.add(new ColumnPanel());
	        dia.pack();
	        dia.setLocationRelativeTo(null);
	        dia.setVisible(true);
	    }
	    
	      

}
