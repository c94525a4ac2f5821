/*
 * Empty wizard page that passes entry and exit straight to DefaultTraversablePanel; its main
 * method does nothing.
 */
package oracle.dbtools.raptor.data.ui;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class DataTypesPage extends DefaultTraversablePanel {

	private static final long serialVersionUID = 0L;

	public static void main(String args[]) {

	}
    
	@Override
	public void onEntry(TraversableContext context) {
		   
		super.onEntry(context);
	}
	
	@Override
	public void onExit(TraversableContext context) throws TraversalException {
		super.onExit(context);		
	}
}
