/*
 * Wraps a Swing combo box that lists database connection names from the shared Connections
 * registry, keeps that list in step with connection added, removed, renamed and modified events,
 * and can open the selected connection in a background task. init builds a collator-sorted model,
 * subscribes the connection listener and fills the list; dispose unsubscribes it. Once a listener
 * is given to addConnectionOpenListener, each newly selected item starts a ConnectionOpener task,
 * and its lifecycle events are passed to that listener on the Swing event thread. The model holds
 * raw connection names; DBConnectionNameCellRenderer turns them into display names and icons.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.accessibility.AccessibleContext;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.ui.ITaskViewer;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controls.SortedComboBoxModel;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

public class DBConnectionComboBox implements ItemListener {

    private JComboBox m_dbConns;
    private Connections m_conns;
    private SortedComboBoxModel m_model;
    /**
     * When non-null, populate asks the registry only for names of these subtypes; null lists every
     * name the registry returns.
     */
    private String[] m_subTypes = null;
    
    /**
     * Receives the opening, opened, failed and cancelled callbacks; while it is null, selection
     * changes start no task and the task listener passes nothing on.
     */
    private IDBConnectionComboBoxListener iDBCCBL;
    /**
     * The most recent opener; a new one replaces it on every selection, and the task listener
     * reads it to fetch the result.
     */
    private ConnectionOpener task;
    private ConnectionTaskListener taskListener;
    /**
     * Null means openers run modally; otherwise they are shown in this viewer.
     */
    private ITaskViewer taskViewer;
    
    public DBConnectionComboBox(String[] subTypes) {
            taskListener = new ConnectionTaskListener();
            taskViewer = null;
            // Must be set before init, because init calls populate, which reads the subtype
            // filter.
            m_subTypes = subTypes;
            init();
    }
    
    
    public DBConnectionComboBox() {
            taskListener = new ConnectionTaskListener();
            taskViewer = null;
            init();
    }

    public DBConnectionComboBox(Container jc) {
        taskListener = new ConnectionTaskListener();
        taskViewer = null;
            init();
            // The combo box only exists after init, so adding it to the container has to come
            // second.
            add(jc);
    }
    public DBConnectionComboBox(Container jc, String[] subTypes) {
            taskListener = new ConnectionTaskListener();
            taskViewer = null;
            m_subTypes = subTypes;
            init();
            add(jc);
    }


    /**
     * The sorted model is built before the combo box so that it backs it. The registry listener is
     * subscribed before populate; addConnection skips names already listed, so an event that
     * arrives during populate cannot duplicate an entry.
     */
    public void init() {
        m_conns = Connections.getInstance();
        m_model = new SortedComboBoxModel(); 
        m_model.setComparator(
                        new Comparator<Object>() {
                            public int compare(Object name1, Object name2) {
                                // Collator.getInstance() compares by the default locale's rules
                                // rather than String.compareTo, and Collator.compare(Object,
                                // Object) casts both items to String.
                                return Collator.getInstance().compare(name1, name2);
                            }
                        });        
        m_dbConns = new JComboBox(m_model) ;
        m_dbConns.setToolTipText(ControlsArb.getString(ControlsArb.DB_CONNECTIONS_TIP));
        m_dbConns.setRenderer(new DBConnectionNameCellRenderer());

        m_conns.addConnectionListener(m_connListener);
        
        String current = null; 
        populate();

        m_dbConns.addActionListener(Bug4199622Fix.INSTANCE);
        m_dbConns.addPopupMenuListener(Bug4199622Fix.INSTANCE);
    }
    
    /**
     * Without this call the shared Connections instance keeps a reference to the listener and
     * keeps updating this model.
     */
    public void dispose() {
        m_conns.removeConnectionListener(m_connListener);            
    }            
    
    public void addActionListener(ActionListener al) {
        m_dbConns.addActionListener(al);
    }
    
    /**
     * A null name clears the selection with index -1. An unshared worksheet connection disables
     * the box so the user cannot switch away from it; any other name, or null, enables it again.
     */
    public void setCurrentConnection( String connName )
    {
        if( connName != null) {
            m_model.setSelectedItem(connName);
        } else {
            m_dbConns.setSelectedIndex(-1);
        }
        if (connName !=null && Connections.isUnsharedWorksheetConnection(connName)) {
        	// an unshared worksheet connection locks the selection
        	m_dbConns.setEnabled(false);
        } else {
        	m_dbConns.setEnabled(true);
        }
    }
    
    public JComboBox getJComboBox() {
        return m_dbConns;
    }
    
    public void add( Container jc )
    {
        jc.add( m_dbConns );
    }
    
    public AccessibleContext getAccessibleContext() {
        return m_dbConns.getAccessibleContext();
    }
    
    /**
     * Returns null when the list is empty or when reading the selection throws, for example a
     * ClassCastException if the selected item is not a String.
     */
    public String getCurrentConnectionName() {
    	String connName = null;
    	try {
    		connName =(m_dbConns.getItemCount() > 0) ? (String)m_dbConns.getSelectedItem():null;
    	} catch (Exception ssEx) {
    		// treated as no selection
    	}
        return connName;
    }

    /**
     * Sets the size to the preferred size and caps the maximum there, so a layout that honours
     * maximum size does not stretch the box. It is called after each add and removal because the
     * widest name may change.
     */
    private void resize() {
        m_dbConns.setSize(m_dbConns.getPreferredSize());
        m_dbConns.setMaximumSize(m_dbConns.getPreferredSize());
    }

    /**
     * Names are sorted with the locale collator and then added one at a time; addConnection still
     * drops duplicates and unshared worksheet connections.
     */
    protected void populate()
    {
        String[] connNames;
        if (m_subTypes != null) {
        	connNames = m_conns.getConnNames(m_subTypes);
        } else {

        	connNames = m_conns.getConnNames();
        }
        Arrays.sort(connNames, Collator.getInstance());    
        for( String connName : connNames) {
            addConnection(connName);
        }
    }
    
    /**
     * Returns every registry name and does not apply the subtype filter that populate uses.
     */
    public String[] getConnNames() {
        return m_conns.getConnNames();
    }

	public void addConnection(String connName) {
		addConnection(connName, false);
	}
	// the first item goes in through insertItemAt(connName, 0) rather than addItem
	public void addConnection(String connName,
			boolean restrictedAccessForWSOnlyConnsUsageInNavigator) {
		// Unless the flag is set, unshared worksheet connections are never listed; for example,
		// such a name arriving through connectionAdded is dropped here.
		if (!restrictedAccessForWSOnlyConnsUsageInNavigator && Connections.isUnsharedWorksheetConnection(connName)) {
			return;
		}
        // Captured before inserting so that, if nothing was selected beforehand, any selection the
        // insertion makes is cleared at the end.
        String currConnName = getCurrentConnectionName();
        boolean found = false;
        // A linear equals scan, so each add costs O(n) and filling n names costs O(n^2); a name
        // already present is ignored.
        for (int i = 0; i < m_dbConns.getItemCount(); ++i) {
            Object curr = m_dbConns.getItemAt(i);
            if (curr.equals(connName)) {
                found = true;
            }
        }
        if (!found) {
        	if (m_dbConns.getItemCount() == 0) {
        		m_dbConns.insertItemAt(connName, 0);
        	} else {
        		m_dbConns.addItem(connName);
        	}
            resize();
        }
        if( currConnName == null) {
            m_dbConns.setSelectedIndex(-1);
        }		
	}
    
    /**
     * Shows the connection chooser dialog and selects whatever it returns; if it returns null,
     * setCurrentConnection clears the selection.
     */
    public void makeNewConnection() {
        String newConnection = ConnectionSelectorUI.getConnection( 
            ConnectionArb.getString("SQL_VIEWER_CONNECTION_CHOICE_TITLE"),
            ConnectionArb.getString("SQL_VIEWER_CONNECTION_CHOICE_LABEL"),
            null, true );
        setCurrentConnection( newConnection );
    }
    
    /**
     * The name is removed through the model directly; resize follows because the widest name may
     * be gone.
     */
    public void removeConnection( String connName )
    {
        m_model.removeElement( connName );
        resize();
    }
    
    
    private ConnectionListener m_connListener = new ConnectionListener()
    {        
        public void connectionClosed(ConnectionEvent event)
        {
        	
        }
        
        // Only a modification that changes the name affects the list, and it is handled as a
        // rename; other changes are ignored because only names are shown.
        public void connectionModified(ConnectionEvent event)
        {
            String oldName = event.getOldName();
            String connName = event.getConnectionName();
            if( ModelUtil.areDifferent( oldName, connName ) ) {
                processConnectionRename( oldName, connName );
            }
        }
        
        public void connectionOpened(ConnectionEvent event)
        {
        
        }
        
        public void connectionRenamed(ConnectionEvent event)
        {
            processConnectionRename( event.getOldName(), event.getConnectionName() );
        }
        
        // The new name is added before the old one is removed, and the selection moves only if the
        // old name was selected. For example, renaming selected A to B adds B, selects B, then
        // drops A; if A was not selected, the selection is left alone.
        private void processConnectionRename( String oldName, String newName ) {
                String conn = getCurrentConnectionName();
                addConnection( newName );
                if( ModelUtil.areEqual( oldName, conn ) ) {                    
                    setCurrentConnection( newName );
                }
               removeConnection( oldName );
        }

		@Override
		public void connectionAdded(ConnectionEvent event) {
			String connName = event.getConnectionName();
			addConnection(connName);	
		}


		@Override
		public void connectionRemoved(ConnectionEvent event) {
			String connName = event.getConnectionName();
			removeConnection(connName);
		}
    };
    
    
    /**
     * Opens the connection that is selected when the task runs, not the one selected when it was
     * scheduled. It can be cancelled but not paused, and database errors are wrapped in
     * TaskException so the task framework reports them as failures.
     */
    private class ConnectionOpener extends RaptorTask<Connection> {
        
        public ConnectionOpener(IRaptorTaskRunMode runMode) {
            super("Connection Opener", true, runMode);
            this.setCancellable(true);
            this.setPausable(false);
        }
        
        @Override
        protected Connection doWork() throws TaskException {
            try {
                return m_conns.getConnection(getCurrentConnectionName());
            } catch (DBException dbEx) {
                throw new TaskException(dbEx);
            }
        }
        
        
    }
    
    /**
     * Each callback posts its work with invokeLater, so the open listener always runs on the event
     * dispatch thread, whichever thread fires the task event.
     */
    private class ConnectionTaskListener extends RaptorTaskAdapter {

        public void taskScheduled(final RaptorTaskEvent event) {
            // task stays null until the first selection creates one, so no callback fires before
            // that.
            if (iDBCCBL != null && task != null) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        iDBCCBL.connectionOpening();
                    }
                });
            }
        }



        @Override
        public void taskFinished(final RaptorTaskEvent event) {
            if (iDBCCBL != null && task != null) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        Throwable thrown = null;
                        final Connection conn;
                        try {
                            // The task field is read when the runnable runs, so the result comes
                            // from whichever task is current at that moment. If getResult throws,
                            // the exception is attached to the event and reported as a failure
                            // instead of an open.
                            conn = task.getResult();
                            iDBCCBL.connectionOpened(conn);
                        } catch (Exception ex) {
                            event.setThrowable(ex);
                            iDBCCBL.connectionFailed(event);
                        }
                    }
                });
            }
        }
        public void taskFailed(final RaptorTaskEvent event) {
            if (iDBCCBL != null && task != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    
                    @Override
                    public void run() {
                        iDBCCBL.connectionFailed(event);
                    }
                });
            }
        }
        
        public void taskCancelled(final RaptorTaskEvent event) {
            if (iDBCCBL != null && task != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    
                    @Override
                    public void run() {
                        iDBCCBL.connectionCanceled(event);
                    }
                });
            }
        }


    }
    
    /**
     * This method only gets events while an open listener is registered. Each SELECTED event
     * creates and schedules a fresh opener; DESELECTED does nothing.
     */
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        if (iDBCCBL != null) {
            switch (itemEvent.getStateChange()) {
            case ItemEvent.SELECTED:
                String selectedConnectionName = (String)itemEvent.getItem();
                
                final IRaptorTaskRunMode mode;
                if (taskViewer == null) {
                    mode = IRaptorTaskRunMode.MODAL;
                } else {
                    mode = IRaptorTaskRunMode.TASKVIEWER;
                }
                task = new ConnectionOpener(mode);
                // The listener is attached before the task goes to the manager, so the scheduled
                // event is not missed.
                task.getDescriptor().addListener(taskListener);                
                if (taskViewer == null) {
                    RaptorTaskManager.getInstance().addTask(task);
                } else {
                    ArrayList<ITaskViewer> taskViewers = new ArrayList<ITaskViewer>();
                    taskViewers.add(taskViewer);
                    RaptorTaskManager.getInstance().addTask(task, taskViewers);
                }
                break;
            case ItemEvent.DESELECTED:
                break;
            default:
                break;
            }
        }
    }

    /**
     * Replaces any earlier listener and viewer; with a null listener, item events are not
     * subscribed and no task is ever started.
     */
    public void addConnectionOpenListener(final IDBConnectionComboBoxListener iDBCCBL, ITaskViewer taskViewer) {
        this.iDBCCBL = iDBCCBL;
        this.taskViewer = taskViewer;
        if (iDBCCBL != null) {
            m_dbConns.addItemListener(this);
        }
    }
    
    /**
     * Only item events stop; iDBCCBL stays set, so events from a task already running are still
     * passed on.
     */
    public void removeConnectionOpenListener() {
        if (iDBCCBL != null) {
            m_dbConns.removeItemListener(this);
        }
    }

}
