package oracle.dbtools.raptor.ui.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.xml.AbstractItemInstance;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.dbtools.raptor.ui.Utils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Debug;
import oracle.dbtools.util.Indenter;
import oracle.dbtools.util.Logger;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.model.Node;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

public abstract class AbstractActionDialog extends AbstractMenuAction implements LayoutControl {
	/**
	 * String arguments retreived
	 */
	private String _args;
	private BasicEditorPane _scriptEditor;

	/**
	 * The tabbed pane.
	 */
	private CustomTabbedPane _tabbed;
	/**
	 * Indicates whether the script pane should by editable.  This defaults to true
	 */
    private boolean _scriptEditingEnabled = true;
	
    /**
     * The script processor used by this action.  This will be configured
     * by the getScriptProcessor() method which will use the createScriptProcessor()
     * method to determine the class to use.
     */
    private ScriptProcessor _scriptProcessor;
    
	/**
	 * Create object based on selected DBObject set to SQLDeveloper
	 */
	@Override
	public void launch()
	{
		final long startTime = System.currentTimeMillis();

		// Set the wait cursor and leave it on until the dialog has opened.
        Ide.getWaitCursor().show(1000);
        try
        {
            // We will need the connection and the name of the connection
            // multiple times.
            final String cName    = getDBObject().getConnectionName();
            final java.sql.Connection connection =
                Connections.getInstance().getConnection(cName);
            final Properties connectionProperties = 
            	Connections.getInstance().getConnectionInfo(cName);

            // Create the edit panel and supply the connection if needed.
            JComponent component = createPanel(connection);

            // The script processor will determine what the create button does
            // and which buttons the dialog shows.
            ScriptProcessor scriptProcessor = getScriptProcessor();
            // The button mask passed to the dialog depends only on whether a script processor
            // exists; 10 is also the mask used by invoke(), so both paths show the same buttons
            // when a processor is present.
            final int buttons = scriptProcessor != null ? 10 : 16;
            // Create the dialog and display it.
            final JEWTDialog dlg = createJEWTDialog(component, getTitle(), buttons);

            // If this is a script based action, we have to tack on an
            // ActionLister for the "create" button.  
            if (scriptProcessor != null)
            {
                // Add the ActionListener for the create button event
                dlg.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent ae) {

                        // If script processing is involved, do that now.
                        RaptorTask task = new RaptorTask<Void>(UiResources.getString("PERFORM_ACTION"), true, 
                        									   IRaptorTaskRunMode.MODAL) {

                            
                            @Override
                            protected Void doWork() throws TaskException {
                            	
                            	
                                // Try process the SQL script.
                                try
                                {
                                    // If the script processing was approved,
                                    // process it
                                    if( allowApplyScript() ) {
                                        
                                        // The script is read here, on the task thread, so it
                                        // reflects whichever tab is selected at the moment the
                                        // create button was pressed, not when the dialog was
                                        // built.
                                        ScriptProcessorContextImpl context =
                                            new ScriptProcessorContextImpl(dlg,
                                                                       connection,
                                                                       cName,
                                                                       connectionProperties,
                                                                       getScriptForProcessing());
                                    	
                                    	// Any exception from processing skips onCommandComplete
                                    	// and the success message, and is rethrown as a
                                    	// TaskException after the failure message is set, so
                                    	// listeners see taskFailed rather than taskFinished.
                                    	scriptProcessor.processScript(context);
                                        // Call the onCommandComplete method to 
                                        // allow the dialog to do and post-script processing
                                        onCommandComplete();
                                        // Close the dialog
                                        dlg.closeDialog(true);
                                        
                                        setMessage(scriptProcessor.getSuccessMessage());
                                    }
                                }
                                catch(Exception e)
                                {
                                	// Subclasses can keep the dialog open on failure by returning
                                	// false from isCloseOnError, letting the user correct input
                                	// and retry.
                                	if( isCloseOnError() ) {
                                		dlg.closeDialog(true);
                                	}
                                	
                                	// The failure message is stored on the task descriptor so that
                                	// the taskFailed listener can show it in an error dialog
                                	// parented to this dialog.
                                	setMessage(scriptProcessor.getFailureMessage(e));
                                	
                                	throw new TaskException(e);
                                }
                                
                                return null;
                            }
                        };
                        
                        // Set the cancellabel status of the task
                        task.setCancellable(scriptProcessor.isCancellable());
                        
                        task.getDescriptor().addListener(new RaptorTaskAdapter() {
                        	@Override
                        	public void taskScheduled(RaptorTaskEvent rte) {
                        		// Nothing to do yet, the task has been scheduled but
                        		// perhaps not started ...
                        	}
                        	
                        	@Override
                        	public void taskCancelled(RaptorTaskEvent rte) {
                        		// Listener callbacks may arrive off the event dispatch thread, so
                        		// the cancel and hide are queued onto it.
                        		SwingUtilities.invokeLater(new Runnable() {
                        			@Override
                        			public void run() {
                        				
                        				// Cancel the task on the script processor
                                		scriptProcessor.cancel();
                                		
                                		// Close the dialog.
                                		dlg.setVisible(false);
                                		
                        			}
                        		});
                        	}
                        	
                        	@Override
                            public void taskFailed(RaptorTaskEvent rte) {
                        		SwingUtilities.invokeLater(new Runnable() {
                        			public void run() {
                        				// If there's a message in the task descriptor, let's show it
                        				// in the dialog.
                                		if( rte.getTaskDescriptor().getMessage() != null ) {
                                			MessageDialog.error( dlg,  
                                								 rte.getTaskDescriptor().getMessage(), 
                                								 UiResources.getString("ERROR_TITLE"),
                                								 null );
                                		}
                        		    }
                        		});
                        	}
                        	
                        	@Override
                        	public void taskFinished(RaptorTaskEvent evt) {
                        	     // The success message is parented to the main window because the
                        	     // dialog has already been closed by the time the task finishes
                        	     // successfully.
                        	     SwingUtilities.invokeLater(new Runnable() {
                	                    @Override
                	                    public void run() {

                			                // If there's a message in the task descriptor, let's show it
                			                // in the dialog.
                			                if( evt.getTaskDescriptor().getMessage() != null ) {
                			                    
                			                    MessageDialog.information(  Ide.getMainWindow(),
                			                                                evt.getTaskDescriptor().getMessage(), 
                			                                                UiResources.getString("SUCCESS_TITLE"), 
                			                                                null );
                			                }
                	                    }
                			     });
                        	}
                        	
                        });
                        
                        // Get the object action from the dialog.  A postProcessCallback will be defined
                        // and will listen for the completion of the task so that the necessary node in
                        // the tree model will be refreshed/reloaded.
                        DBObject parent = getDBObject();
                        // With no action supplied, a default that reloads the parent node is used,
                        // so the navigator tree refreshes after every successful script.
                        ObjectAction objectAction = getObjectAction();
                        if( null == objectAction ) {
                            
                            // There was no object action specified, assume the most
                            // common case ... that the parent should be reloaded.
                            objectAction = new ObjectAction();
                            objectAction.setReloadParent(true);
                        }
                        // This listener is added after the message listener, so the tree refresh
                        // is registered as a separate observer of the same task.
                        IRaptorTaskListener listener = ObjectActionController.getRaptorTaskListener(
                                        ObjectActionController.getPostProcessCallback(objectAction, parent) );
                        task.getDescriptor().addListener( listener );
                        
                        // Schedule the task ...
                        RaptorTaskManager.getInstance().addTask(task);
                    }
                });
            }

            // Center the window
            IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        	
            // Add a window listener so we can take action on certain window events.
            dlg.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(final WindowEvent we) {
                    // The window has been opened, we dont need to listen any
                    // more.
                    dlg.removeWindowListener(this);
                    // hide the wait cursor
                    Ide.getWaitCursor().hide();
                    // Launch time runs from the start of launch to the first windowOpened event,
                    // covering connection lookup, panel creation and packing.
                    long elapsed = System.currentTimeMillis()-startTime;
                    String msg="\"" + dlg.getTitle() + "\" Dialog launch time = "+
   	   			             elapsed + "ms";
                    Logger.info(getClass(), msg);
                    if (Debug.DEBUG) {
                    	logSizes(dlg);
                    }
                }
            });

            // Suppress refresh on OAC
            setBlockOACRefresh(true);
            
            // Initialize values in the dialog
            initializeValues(dlg);
            
            // Display the dialog
            dlg.setVisible(true);
        }
        catch(DBException e)
        {
            Ide.getWaitCursor().hide();
            MessageDialog.error(Ide.getMainWindow(),UiResources.getString("ACCESS_ERROR")+"\n- "+
                                e.getLocalizedMessage(),
                                UiResources.getString("ERROR_TITLE"),null);
        }
        catch(Exception ex)
        {
            //  turn the wait cursor off
            Ide.getWaitCursor().hide();
            // Only the top stack frame is used as the log message; the full exception is attached
            // as the thrown argument.
            java.util.logging.Logger.getLogger(getClass().getName()).log(Level.WARNING,
                               ex.getStackTrace()[0].toString(),ex);
        }
	}
    
	/*
	 *  This is a version of launch which presents the dialog with the edit
	 *  pane alone, not in its own tab.  No 'script' tab is displayed nor is
	 *  any script processor used.
	 */
	public void invoke(final DBObject dbObject)
    {
	// Measure the launch time
        final long startTime = System.currentTimeMillis();

        // Set the wait cursor and leave it on until the dialog has opened.
        Ide.getWaitCursor().show(1000);
        try
        {
            // We will need the connection and the name of the connection
            // multiple times.
            final String cName    = dbObject.getConnectionName();
            final java.sql.Connection connection =
                Connections.getInstance().getConnection(cName);

            // For "simple" panel, we expect an implementation to define
            // its dialog without any tabs.
            Component component = createSimplePanel( connection );

            // Create the dialog and display it.
            final int buttons = 10;
            final JEWTDialog dlg = createJEWTDialog( component, getTitle(), buttons );

            // Center the window
            IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        	
            // Add the ActionListener for the apply button event
            dlg.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent ae) {
                	// Prints the action command to standard output on every button event before
                	// applying.
                	System.out.println( "dlg.ActionEvent.getActionCommand()=" +
                			ae.getActionCommand() );
                	// Process the dialog apply
                	processDialogOnApply(dlg);
                    // The dialog is closed after apply regardless of which button fired the event
                    // or whether processDialogOnApply succeeded.
                    dlg.closeDialog(true);
                }
            });

            
            // Add a window listener so we can take action on certain window events.
            dlg.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(final WindowEvent we) {
                    // The window has been opened, we dont need to listen any
                    // more.
                    dlg.removeWindowListener(this);
                    // hide the wait cursor
                    Ide.getWaitCursor().hide();
                    long elapsed = System.currentTimeMillis()-startTime;
                    String msg="\"" + dlg.getTitle() + "\" Dialog launch time = "+
   	   			             elapsed + "ms";
                    Logger.info(getClass(), msg);
                    if (Debug.DEBUG) {
                    	logSizes(dlg);
                    }
                }
            });

            // Suppress refresh on OAC
            setBlockOACRefresh(true);
            
            // Initialize values in the dialog
            initializeValues(dlg);
            
            // Display the dialog
            dlg.setVisible(true);
        }
        catch(DBException e)
        {
            Ide.getWaitCursor().hide();
            MessageDialog.error(Ide.getMainWindow(),UiResources.getString("ACCESS_ERROR")+"\n- "+
                                e.getLocalizedMessage(),
                                UiResources.getString("ERROR_TITLE"),null);
        }
        catch(Exception ex)
        {
            //  turn the wait cursor off
            Ide.getWaitCursor().hide();
            java.util.logging.Logger.getLogger(getClass().getName()).log(Level.WARNING,
                               ex.getStackTrace()[0].toString(),ex);
        }
    }
	
	/** Log component size */
	private void logSizes(Component dlg) {
		StringBuilder content=new StringBuilder();
		// The shared static indenter is reconfigured on each call, so concurrent logging from two
		// dialogs shares these indent strings.
		INDENTER.setIndentStrings("|--", "+--");
		captureSizes(content, dlg, 0);
		Logger.info(getClass(), content.toString());
		
	}
	
	private static final Indenter INDENTER = new Indenter();
	private static final String DFT_SYMBOL = "abstract-action-dialog";
	

	/** Capture component size */
	private static void captureSizes(final StringBuilder builder, final Component comp, int indentLevel) {
		String indent=INDENTER.getIndent(indentLevel);
		builder.append(indent).append(comp.getClass().getSimpleName())
			   .append('[').append("name=").append(comp.getName())
			   .append(",width=").append(comp.getWidth())
			   .append(",height").append(comp.getHeight());
		// Recurses through every container, so the output is one line per component in the whole
		// dialog tree, nested by indent depth.
		if (comp instanceof Container) {
			Component[] comps=((Container)comp).getComponents();
			indentLevel++;
			if (comps != null && comps.length > 0) {
				builder.append('\n');
				for (Component c:comps) {
					captureSizes(builder, c, indentLevel);
				}
				// The indent before the closing bracket aligns it under the opening line when the
				// component has children.
				builder.append(indent);
			}
		}
		builder.append("]\n");
	}

	/**
     * Creates an instance of a JEWTDialog
     */
	private JEWTDialog createJEWTDialog(final Component comp, final String title, final int buttons) {
		final IdeMainWindow parent=Ide.getMainWindow();
        // The main window is tested as a Dialog through an Object cast so the matching JEWTDialog
        // constructor is chosen; otherwise it is treated as a Frame.
        final JEWTDialog dlg =
            (((Object)parent) instanceof Dialog)?new JEWTDialog((Dialog)(Object)parent,title,
            buttons) :new JEWTDialog((Frame)parent,title,buttons);
        
        dlg.setName(DFT_SYMBOL);
        dlg.setContent(comp);
        dlg.setResizable(true);
        
        if (comp instanceof JComponent) {
        	// A subclass can supply a header by storing a DialogHeader under the client property
        	// "dialogHeader" on its edit component.
        	DialogHeader header=(DialogHeader)((JComponent)comp).getClientProperty("dialogHeader");
        	if (header != null)
        		dlg.setDialogHeader(header);
        }
        // Caps the initial packed size at 1024 by 768, the same values as MAX_INITIAL_WIDTH and
        // MAX_INITIAL_HEIGHT.
        dlg.setMaximumInitialSize(1024, 768);
        dlg.pack();
        return dlg;
    }

	/**
     * Set editable state of script pane
     */
    public void setScriptEditingEnabled(boolean scriptEditingEnabled) {
    	_scriptEditingEnabled = scriptEditingEnabled;
    	// The editor exists only after createScriptPane has run; before that, the flag is stored
    	// and applied when the editor is created.
    	if (_scriptEditor != null)
    		_scriptEditor.setEditable(_scriptEditingEnabled);
    }

    /**
     * Return true of the script polane is editable
     */
    public boolean isScriptEditingEnabled() {
        return _scriptEditingEnabled;
    }

	/*
	 * Provide a method for subclasses - which can't
	 * override launch() - to initialize values.
	 * 
	 * Subclasses should override to initialize any such values.
	 */
	protected void initializeValues(final JEWTDialog dlg)
	{}
	
	/*
	 * Provdes a way for subclasses - which can't
	 * override invoke() - to do something with the
	 * contents of the dialog
	 */
	protected void processDialogOnApply(final JEWTDialog dlg)
	{}
    
	/**
	 * Setter for string arguments 
	 */
	@Override
	public void setArgs(String s) {
		_args=s;
	}

	// Default max X 
	public static final int MAX_INITIAL_WIDTH = 1024;
	// Default max Y 
	public static final int MAX_INITIAL_HEIGHT = 768;

	/**
	 * Getter for string arguments 
	 */
	public String getArgs() {
		return _args;
	}

	/**
	 * Getter for tabbed pane
	 */
	public CustomTabbedPane getTabbedPane()
	{
		return _tabbed;
	}
	/**
	 * Get the named property from the node instance of the DBObject associated
	 * with this action
	 * @param name name of property to look for
	 * @return value of the property matching the supplied name, null if no match
	 */
	public String getProperty(String name) {
		// Returns null unless the node is an ObjectNode whose instance is an AbstractItemInstance
		// holding a String value under the name.
		String result = null;
		Node node = getDBObject().getNode();
		if ((Object)node instanceof ObjectNode) {
			DBObjectInstance objectInstance=((ObjectNode)(Object)node).getNodeInstance();
			if (objectInstance instanceof AbstractItemInstance)	{
				Object value=((AbstractItemInstance)objectInstance).getProperty(name);
				if (value instanceof String)
					result = (String)(value);
			}
		}
		return result;
	}
	public String getDBObjectSchemaName()
	{
		return DBURLFormatHelper.getSchema(getDBObject().getURL());
	}
	public String getDBObjectName()
	{
		return DBURLFormatHelper.getName(getDBObject().getURL());
	}
	/**
	 * Return the object type
	 */
	public String getDbObjectType() {
		return DBURLFormatHelper.getBaseType(getDBObject().getURL());
	}
	/**
	 * Return the child name of the node at the dbobject url
	 */
	public String getDBObjectChildName()
	{
		return DBURLFormatHelper.getChildName(getDBObject().getURL());
	}

	/**
	 * Convenience method for showing an error dialog with the supplied
	 * error message.
	 * @param message
	 */
	protected void showErrorDialog(String message)
	{
		MessageDialog.error(Ide.getMainWindow(), message, UiResources.getString("ERROR_TITLE"), null );
	}
	/**
	 * Get the appropriate name to use just based on the URL of the selected node
	 */
	protected String getObjectName()
	{
		// A child name in the URL, such as a column under a table, takes precedence over the
		// object name.
		String result = getDBObjectChildName();
		if( null == result ) {
			result = getDBObjectName();
		}
		return result;
	}
	/**
	 * Looks up the named query for this class and connection.
	 * @param conn
	 * @param queryName
	 */
	protected String getQuery(Connection conn, String queryName) {
		return Utils.getQuery(getClass(), conn, queryName);
	}

	/**
	 * Subclasses override this method to perform and creation of the UI
	 * used in this dialog.  If the subclass has only one UI or set of
	 * editors, then they will define them here.  If the dialog allows
	 * for more than one component, then the UI will be created in
	 * the createAdditionalPanes() method.
	 */
    protected abstract JComponent createEditPane( Connection connection );    
    /**
     * This method is called by the abstract class to determine if the
     * edit pane should be in a JScrollPane.  The default is true.  Subclasses
     * can override if their edit pane should not scroll.
     * @return true if the edit panel should be placed in a scroll pane
     */
    protected boolean shouldScrollEditPane() {
    	return true;
    }
    /**
     * The subclass should return a title for the edit pane.  This
     * is the text that will appear in the tab.
     */
    protected abstract String getEditPaneTitle();
    /**
     * Subclasses override this method to modify the layout of the
     * JComponents created by createEditPane().  If subclasses have anything other
     * than a single JComponent to display, then they will create and 
     * lay out those componenents here.  Only the getScript() method
     * will retrieve the component values and perform the create.
     */
    protected JComponent[] createAdditionalPanes( Connection connection ) {
    	return null;
    }
    /**
     * If createAdditionalPanes() was overriden by a subclass, then
     * this method must also be overriden to provide the string titles
     * for the additional tabs.
     */
    protected String[] getAdditionalPaneTitles() {
    	return null;
    }
    /**
     * This method allows us to indicate that the dialog should NOT
     * be closing in the event of an error during SQL processing.  The
     * default is to go ahead and close.
     * @return true if the dialog should be closed if the SQL encounters
     * an error.
     */
    protected boolean isCloseOnError() {
    	return true;
    }
    /**
	 * Subclasses supply the dialog title.
	 */
	protected abstract String getTitle();
	/**
	 * Subclasses supply the script used to perform the action
	 * represented by this dialog.
	 */
	protected abstract String getScript();
    /**
     * This method allows subclasses to determine if apply will be
     * disabled.
     */
    protected boolean allowApplyScript() {
    	return true;
    }
    /**
     * This method creates an instance of a concrete ScriptProcessor class
     * that will be used to process the resulting SQL script.  Subclasses
     * will override this method to supply their processor class.
     * 
     * The default base class implementation creates an instance of the
     * SQLScriptProcessor, which should suffice for most dialogs.
     */
    protected ScriptProcessor createScriptProcessor() {
    	return new SQLScriptProcessor();
    }
    
    /**
     * Subclasses override this method for any operations that they
     * need to perform after the SQL command has executed.
     */
    protected void onCommandComplete() {
    	// Nothing by default.  subclasses can override
    	// if they need to perform some action.
    	;
    }
    
    /**
     * Subclasses should override this method as needed in order
     * to obtain a value from the ActionControl.  The processor
     * asks for parameter values through its context, which
     * delegates to this method.  This prevents
     * the AbstractActionDialog from having to know about
     * specific parameter values that a particular scriptProcessor
     * needs.
     * @param parameterName
     */
    protected String getScriptProcessorParameter(String parameterName) {
    	return null;
    }
    
    /**
     * Returns the text of the script editor if the script tab is selected,
     * otherwise the script supplied by getScript().
     */
    private String getScriptForProcessing() {
        
        String script = null;
        // Relies on the script tab being the last tab, as createPanel adds it last; if no script
        // pane was added, selecting the last tab would read a null editor.
        int numTabs = _tabbed.getNumberOfTabs();
        if( _tabbed.getSelectedIndex() != (numTabs - 1) ) {
        
            script      = getScript();
        }
        else {
            
            // User clicked on the script tab, so let's assume they are going
            // to execute the script directly.
            script = (String)_scriptEditor.getText();
        }
        return script;
    }
    
	/**
	 * Creates a tabbed panel consisting of the edit panel, any
	 * additional panes and the script pane
	 * @param connection
	 * @return a <code>Component</code> to be used on a dialog
	 */
	private JComponent createPanel(Connection connection) {
		
		// Create a tabbed pane that will have the first tab as the edit pane
		// and the last tab as the script 
		_tabbed = new CustomTabbedPane();
		
		// Get the first component of this tabbed pane from this dialog.  The
		// tab label will be supplied as well.
		JComponent component = createEditPane(connection);
		if( null != component ) {
			JComponent tabComponent = null;
			// When scrolling is off, the panel still gets a scroll pane's border so it looks the
			// same as the scrolled tabs.
			if( shouldScrollEditPane() ) {
				tabComponent = makeTabPanel(component);
			}
			else {
				tabComponent = makeTabPanel(component, false);
			}
	        String tabLabel = getEditPaneTitle();
	        _tabbed.addTab(null, tabLabel, tabComponent);
		}
        JComponent[] additionalComponents = createAdditionalPanes(connection);
        if( null != additionalComponents ) {
        	String[] labels = getAdditionalPaneTitles();
        	// The titles array must be at least as long as the components array, or this throws
        	// ArrayIndexOutOfBoundsException.
        	for( int i = 0; i < additionalComponents.length; i++ ) {
        		component = additionalComponents[i];
        		_tabbed.addTab( null, labels[i], makeTabPanel(component) );
        	}
        }

        final JScrollPane scriptPane = createScriptPane();
        if( scriptPane != null)
        {
	        _tabbed.addTab(null, getScriptProcessor().getScriptEditorTabName(), scriptPane);
	        _tabbed.addChangeListener( new ChangeListener() {
				

				@Override
				public void stateChanged(ChangeEvent e) {
					// The script text is regenerated from getScript each time the script tab is
					// selected, replacing any earlier edits in the editor.
					if( _tabbed.getSelectedIndex() == (_tabbed.getNumberOfTabs() - 1) ) {
					    
						SwingUtilities.invokeLater(new Runnable() 
						{
						    public void run() 
						    {
								// Set the text in the script editor.  Though it may not be editable
							    // we have to set it to editable so it will paint.
								String script = AbstractActionDialog.this.getScript();
							    // The editor is made editable temporarily because setText has to
							    // be able to paint the text; the finally block restores the
							    // configured state even if setText fails.
							    _scriptEditor.setEditable(true);
							    try
							    {
							        _scriptEditor.setText( script );
							        // Force the scroll pane to redraw in case the script
			    	                // is smaller than the visible area.
			    	                JScrollPane scrollpane = (JScrollPane)_scriptEditor.getParent().getParent();
							        JViewport viewPort = scrollpane.getViewport();
							        // Clearing and restoring the viewport forces the scroll pane
							        // to lay out and repaint when the script is shorter than the
							        // visible area.
							        scrollpane.setViewport( null );
							        scrollpane.setViewport( viewPort );
							    }
							    finally
							    {
    			                	// Restore the editability of the editor.
                                    _scriptEditor.setEditable( _scriptEditingEnabled ); // as it should be
    			                
							    }
						    }
						});
						
					}
					
				}
	        });
	        
        }

        setComponentPreferredSize(_tabbed);
        
        return _tabbed;
	}
	/*
	 * Creates a 'simple' panel containing the top level component with no
	 * tab   
	 */
	private Component createSimplePanel(Connection conn) {
		
		// Get the component from the sub class
		JComponent topLevel = createEditPane(conn);
		
		if( null != topLevel ) {
			// The wrapping panel is discarded; the call is kept for its side effect of setting the
			// component's minimum preferred size.
			makeTabPanel(topLevel);
		}
		
		// Set the preferred size, the returned component
		// will be the content pane of the JEWTDialog
		setComponentPreferredSize(topLevel);
		
		return topLevel;
	}
	/**
	 * Puts the supplied compoent in a JPanel with the Default GridBaglayout
	 * setup
	 * @param contentComponent
	 */
	private JComponent makeTabPanel(Component contentComponent) {
		return makeTabPanel(contentComponent, true);
	}
	private JComponent makeTabPanel(Component contentComponent, boolean makeScrollPane) {
		JComponent result = null;
		setComponentPreferredSize(contentComponent);
		JPanel containmentPanel = new JPanel( new GridBagLayout() );
		containmentPanel.add( contentComponent, LayoutControl.GBC.TAB_PANEL );
		result = containmentPanel;
		if( makeScrollPane ) {
			result = new JScrollPane(containmentPanel);
		}
		else {
			JScrollPane sp = new JScrollPane();
			// A throwaway scroll pane supplies the default scroll pane border.
			result.setBorder( sp.getBorder() );
		}
		return result;
	}
	
    /**
     * Retrieve the script processor.
     *
     * If the script processor has not already been instantiated, this method will
     * use the subclass implementation of createScriptProcessor() to create it.
     *
     */
    protected ScriptProcessor getScriptProcessor() {
        
        // Creates the processor lazily once; a null result from createScriptProcessor is not
        // cached, so it is requested again on each call.
        if( null == _scriptProcessor ) {
            
            _scriptProcessor = createScriptProcessor();
        }
    	
    	return _scriptProcessor;
    }
    
	/**
	 * Creates the scroll pane holding the script editor, or null if there
	 * is no script processor
	 */
	private JScrollPane createScriptPane() {
		
        JScrollPane scriptPane = null;
        ScriptProcessor scriptProcessor = getScriptProcessor();
        if( null != scriptProcessor ) {
        	
        	_scriptEditor = scriptProcessor.getEditorPane();
        	
            // Set the initial state of the _scriptEditor which may be referenced
            // by child classes.
            _scriptEditor.setEditable(_scriptEditingEnabled);

            // This editor pane is the text view of the statements that require
            // scrolling so we'll put it in a scroll pane
            JScrollPane jsp = new JScrollPane(_scriptEditor,
                                              JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                              JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            scriptPane = jsp; 
        }

        // Return the constructed panel
		return scriptPane;
	}
	/*
	 * This method ensures the supplied component has a 
	 * minimum preferred size
	 */
	private void setComponentPreferredSize( Component component ) {
		// Set to a smaller default for viewing on different screen resolutions
        Dimension d=component.getPreferredSize();
        // Enforces a minimum preferred size of 375 by 275; for example, 300 by 500 becomes 375 by
        // 500 and larger sizes are unchanged.
        if (d.width<375) {
        	d.width=375;
        }
        if (d.height<275) {
        	d.height=275;
        }
        component.setPreferredSize(d);
        // The size is set to the adjusted preferred size so it takes effect before the dialog is
        // packed.
        component.setSize(component.getPreferredSize());
	}
	
	/**
	 * Inner class so that getActionTitle and getParameter delegate to the enclosing dialog at call
	 * time, while the connection and script are fixed when it is constructed.
	 */
	class ScriptProcessorContextImpl implements ScriptProcessorContext {
		
		private Component    _parent; 
		private Connection   _connection;
		private String       _cName;
		private Properties   _connectionProperties; 
		private String       _script;
		
		ScriptProcessorContextImpl( Component    parent, 
                Connection   connection,
                String       cName,
                Properties   connectionProperties, 
                String       script ) {
		
			_parent               = parent;
			_connection           = connection;
			_cName                = cName;
			_connectionProperties = connectionProperties;
			_script               = script;
		}
		
		/**
		 * Parent component (used for centering error dialogs
		 */
		public Component getParent() {
			return _parent;
		}
		
		/**
		 * Name of connection
		 */
		public String getConnectionName() {
			return _cName;
		}
		/**
		 * Connection against which script will be run
		 */
		public Connection getConnection() {
			return _connection;
		}
		/**
		 * Properties for the connection, like accessibility
		 */
		public Properties getConnectionProperties(){
			return _connectionProperties;
		}
		
		/**
		 * Get the action title which corresponds to the 
		 * title of the dialog used to invoke this
		 * script processing.
		 */
        @Override
        public String getActionTitle() {
            return AbstractActionDialog.this.getTitle();
        }
		
		/**
		 * Script to run
		 */
		public String getScript() {
			return _script;
		}
		
		/**
		 * Get the specified value from the action.
		 */
		@Override
		public String getParameter(String parameterName) {
		    
			return AbstractActionDialog.this.getScriptProcessorParameter( parameterName );
		}
	}
}
