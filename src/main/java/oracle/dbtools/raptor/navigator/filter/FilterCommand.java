/*
 * Handles the filter command for the selected navigator node by asking that node's folder or
 * schema instance to prompt for a filter. It chooses the prompt by the type of the node's child
 * filter. When the prompt returns true, it runs the action returned by IdeAction.find, expands the
 * single selected node and updates its overlay. It returns 0 when the prompt accepted and 1 in
 * every other case.
 */
package oracle.dbtools.raptor.navigator.filter;

import oracle.dbtools.raptor.navigator.AbstractDatabaseFilter;
import oracle.dbtools.raptor.navigator.BaseNavigatorController;
import oracle.dbtools.raptor.navigator.ConnectionFilter;
import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.SchemaFilter;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.view.View;

/**
 * Command handler for Filter
 */
public class FilterCommand extends Command
{
	public FilterCommand()
	{
		super( BaseNavigatorController.FILTER_CMD_ID, 1 );
	}
	
	@Override
	public int doit() throws Exception
	{
		// The result starts at 1, so a missing node, an unknown filter type or a null schema
		// instance all end with 1 and skip the refresh step.
		int ret = 1;
		
		Context context = getContext();
		
		TNode node = ExplorerContext.getFirstTNode( context );
		if ( null != node )
		{
			ChildFilter filter = node.getChildFilter();
			if ( filter instanceof AbstractDatabaseFilter )
			{
				boolean doFilter = ( (AbstractDatabaseFilter)filter ).getFolderInstance().promptForFilter();
				ret = doFilter ? 0 : 1;
			}
			else
			{
				DBSchemaInstance schemaInstance = null;
				// A ConnectionFilter counts only when its item instance is a schema instance. Any
				// other item leaves schemaInstance null.
				if ( filter instanceof ConnectionFilter )
				{
					DBItemInstance ii = ( (ConnectionFilter)filter ).getItemInstance();
					if ( ii instanceof DBSchemaInstance )
					{
						schemaInstance = (DBSchemaInstance)ii;
					}
				}
				else if ( filter instanceof SchemaFilter )
				{
					schemaInstance = ( (SchemaFilter)filter ).getSchemaInstance();
				}

				if ( schemaInstance != null )
				{
					boolean doFilter = schemaInstance.promptForSchemaFilter();
					ret = doFilter ? 0 : 1;
				}
			}
		}
		
		// if the user accepted the filter prompt, apply the filter
		
		if ( ret == 0 )
		{
			IdeAction refreshAction = IdeAction.find( 51 );
			
			if ( null != refreshAction )
			{
				View view = context.getView();
				// The event goes through the view's controller when one is present, and otherwise
				// the action is performed directly on the same context.
				Controller controller = view != null ? view.getController() : null;
				if ( controller != null )
				{
					controller.handleEvent( refreshAction, context );
				}
				else
				{
					refreshAction.performAction( context );
				}
			}
			
			// Only a single selected node is expanded and updated. With no selection or several
			// selected nodes, this step is skipped.
			TNode snode = ExplorerContext.getSingleTNode( context );
			if ( null != snode )
			{
				snode.getOwner().expand( snode, false );
				DatabaseOverlayClient.updateOverlay( snode.getData() );
			}
		}
		
		return ret;
	}
	
}
