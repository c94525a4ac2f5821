/*
 * Hosts an ObjectFilterPanel as a traversable page in a panel dialog. It passes entry and exit
 * events on to that inner panel and gives it the initial focus.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Panel which houses functionality for filter and sort.
 */
public class FilterAndSortPanel extends DefaultTraversablePanel
{
	public static final String QUERY_KEY = "FilterCommand.QUERY";
	public static final String ARGS_KEY = "FilterCommand.ARGS";
	public final static String FILTER_DETAILS_KEY = "FilterAndSortPanel.FILTER_DETAILS_KEY";
	
	private BorderLayout    m_layMain    = new BorderLayout();
	private ObjectFilterPanel m_pnlContent = new ObjectFilterPanel();
	
	public FilterAndSortPanel()
	{
		super();
		
		// A failure during layout is logged with the first stack frame as the message, so the
		// panel is still built, possibly empty.
		try
		{
			jbInit();
		}
		catch ( Exception e )
		{
			Logger.getLogger( getClass().getName() ).log( Level.WARNING, e.getStackTrace()[0].toString(), e );
		}
	}
	
	private void jbInit() throws Exception
	{
		setLayout( m_layMain );
		
		add( m_pnlContent, BorderLayout.CENTER );
	}
	
	@Override
	public void onEntry( TraversableContext context )
	{
		super.onEntry( context );
		
		m_pnlContent.onEntry( context );
	}
	
	@Override
	public void onExit( final TraversableContext context ) throws TraversalException
	{
		// The super call runs first, so a TraversalException thrown there stops the exit before
		// the inner panel sees it.
		super.onExit( context );
		
		m_pnlContent.onExit( context );
	}
	
	public Component getInitialFocusComponent()
	{
		return m_pnlContent.getInitialFocusComponent();
	}
}
