/*
 * Shows query output as read-only, syntax-highlighted text in an IDE editor pane. init creates the
 * pane lazily, and getUI, refresh and addActions each call it first, so all of them share the
 * single _codeArea field. refresh runs the report query as a modal, cancellable RaptorTask that
 * concatenates column values into a StringBuilder. A task listener then writes that text,
 * optionally reformatted, or an error message into the pane on the Swing event thread. A gutter
 * popup toggles line numbers, and addActions attaches a context menu built from the supplied
 * actions.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.proformatter.SQLFormatCommand;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.phighlight.HighlightEditorPlugin;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.controller.ContextMenu;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.gutter.Gutter;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.javatools.editor.gutter.LineGutterPlugin;

public class DisplayCodeEditor extends DisplayAdapter {

    /**
     * Null until init runs; init is the only place that assigns it.
     */
    private BasicEditorPane _codeArea = null;

    @Override
    public BasicEditorPane getCodeEditor() {    	
        return _codeArea;
    }

    /**
     * The null check makes repeated calls harmless: the pane, plugins and listeners are set up
     * only on the first call.
     */
    public void init() {
    	if(_codeArea == null){          
    		
            _codeArea = EditorFactory.createIdeEditorPane();
            _codeArea.setText("");
            // A fresh BasicDocument replaces the pane's current document before the gutter and
            // highlighting plugins are installed.
            _codeArea.setDocument(new BasicDocument( "foo.plsql"));
            LineGutterPlugin sqlGutter =  new LineGutterPlugin();// get gutter
            HighlightEditorPlugin sqlPlugin = new HighlightEditorPlugin();
            _codeArea.installPlugin(sqlGutter);
            _codeArea.installPlugin(sqlPlugin);

            _codeArea.setText("");
            // The pane stays non-editable except during the brief windows where refresh and clear
            // write text into it.
            _codeArea.setEditable(false);  
            _codeArea.setBackground(Color.white);
            ((JScrollPane)getScrollableUI()).setRowHeaderView(sqlGutter);
           
            // One popup menu serves both the gutter click listener and the row-header mouse
            // listener below.
            final JPopupMenu _gridCtxMenu = new JPopupMenu(Messages.getString("DisplayCodeEditor.3"));
            JMenuItem jmi = new JMenuItem(Messages.getString("DisplayCodeEditor.4"));
            _gridCtxMenu.add(jmi);
            jmi.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					EditorProperties prop = EditorProperties.getProperties();
					// Flips the show-line-numbers flag in the EditorProperties instance returned
					// by getProperties.
					prop.putBooleanProperty("show-line-numbers", !prop.getBooleanProperty("show-line-numbers"));
				}
			});
            
            sqlGutter.addGutterClickListener(new GutterClickListener() {

				@Override
				public void lineClicked(Gutter gutter, int line, MouseEvent e) {
					gutter.hashCode();
		            _gridCtxMenu.show(sqlGutter, e.getX(), e.getY());
				}
			});

            MouseAdapter menuListener = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    final int modifiers = e.getModifiers();
                    // A press of either button 2 or button 3 counts as a menu trigger, read from
                    // the getModifiers masks.
                    final boolean isRMB = (modifiers & InputEvent.BUTTON2_MASK) != 0
                                                      || (modifiers & InputEvent.BUTTON3_MASK) != 0;
                    if (isRMB) {
                        _gridCtxMenu.show(sqlGutter, e.getX(), e.getY());
                    }
                }
            };
            //listen in the scrollpane
            ((JScrollPane)getScrollableUI()).getRowHeader().addMouseListener(menuListener);
    		
      	}
    }

    @Override
    public JComponent getUI() {
        init() ;
        return _codeArea;
    }

	@Override
	public void refresh(boolean all) {
		init() ;
    	// Without a connection nothing is queried and the pane keeps its current text.
    	if(getConnection()==null)
    		return;
    	
    	RaptorTask<StringBuilder> task = new RaptorTask<StringBuilder>(Messages.getString("ResultSetTableModel.8"),true,IRaptorTaskRunMode.MODAL) {
    	       
    		@Override
			protected StringBuilder doWork() throws TaskException {
    			ResultSetWrapper dbwrapped = null;
    			StringBuilder result = new StringBuilder();

				final String sql= DisplayCodeEditor.this.getQuery().getSql();
    	        // The SQL text doubles as the task's progress message.
    	        setMessage(sql);

    	        // If the lock is not obtained, the query is skipped and an empty builder is
    	        // returned. The listener then shows that as the no-data message.
    	        if( Connections.getInstance().lock( getConnection() ) ) {

    	            try {
    	            	List<Column> cols = _query.getCols();
    	            	// The document is emptied before the query runs, so stale text is gone
    	            	// even if the query then fails.
    	            	_codeArea.getDocument().remove(0, _codeArea.getDocument().getLength());
    	            	dbwrapped = DBUtil.getInstance(getConnName()).executeQuery(sql, getBindMap());
    	            	ResultSet rs = dbwrapped.getResultSet();
    	            	// Values are appended with no separator: columns A and B over two rows
    	            	// give A1B1A2B2. With no declared columns, only column 1 of each row is
    	            	// read.
    	            	while(rs.next()){
    		            	// Called once per row, which gives a cancel request a point to take
    		            	// effect between rows.
    		            	checkCanProceed();
    		            	if (cols!=null && cols.size()>0) {
	    		            	for (Column c : cols) {
	    		            		result.append(rs.getString(c.getName())) ;
	    		            	}
	    		            }
    		            	else {
    		            		result.append(rs.getString(
    		            				1)) ;
    		            	}
    	            	}
    	            } catch( Exception e) { 
    	            	// Any exception inside the block, SQL errors included, is rethrown as a
    	            	// TaskException.
    	            	throw new TaskException(e);
    	            } finally {
    	            	// The finally block closes the result set wrapper and releases the
    	            	// connection lock on both the success and failure paths.
    	            	if(dbwrapped!=null)
    	            		dbwrapped.close();
    	                Connections.getInstance().unlock( getConnection() );
    	            }
    	        }
    	        return result;
    	        
    		}    	        
    	};
    	
    	// Cancelling is allowed, pausing is not.
    	task.setCancellable(true);
		task.setPausable(false);
		
    	RaptorTaskAdapter taskListener = new RaptorTaskAdapter() {
    	                
    		StringBuilder sb = null;

    	    @Override
    	    public void taskFinished(RaptorTaskEvent e) {
    	        try {
    	        	// If getResult throws, the stack trace is printed and sb stays null, so the
    	        	// pane is left untouched.
    	        	sb = task.getResult();	               
    	        } catch (InterruptedException e1) {
    	            e1.printStackTrace();
    	        } catch (ExecutionException e1) {
    	            e1.printStackTrace();
    	        }
    	        
    	        if(sb!=null) {
    		    	 // Pane updates are posted with invokeLater because Swing components are to be
    		    	 // changed on the event dispatch thread.
    		    	 SwingUtilities.invokeLater(new Runnable() {
    	                     
    	                    public void run() {
    	                    	DBConfig dbconfig = DBConfig.getInstance();
    	                    	_codeArea.setEditable(true);
    	                    	// An empty result shows the localized no-data message instead;
    	                    	// this includes the case where the connection lock was not
    	                    	// obtained.
    	                    	if (sb.length()==0){
        	            	    	
    	        	    			_codeArea.setText(Messages.getString("DisplayCodeEditor.5")); 
    			            	}
    			                else{
    			                	_codeArea.setBackground(Color.WHITE);
    			                	// With AUTO_READONLY_FORMAT set, the text goes through the SQL
    			                	// formatter before display; otherwise it is shown as fetched.
    			                	if(dbconfig.getBoolean("AUTO_READONLY_FORMAT")){
    			                		 SQLFormatCommand cmd = new SQLFormatCommand();
    			                		String txt = cmd.reallyDoIt(sb.toString());
    			                		_codeArea.setText(txt);
    			                	}else
    			                		_codeArea.setText(sb.toString());	                	
    			                }
    			                _codeArea.setEditable(false);
    	                    }
    	                });
    	        }
    	       
    	    }

    		@Override
    	    public void taskFailed(RaptorTaskEvent e) {
    			// Failure and cancellation share one path: the pane shows the message derived from
    			// the event's throwable, on a gray background.
    			showError(e);
    	    }
    	    @Override
    	    public void taskCancelled(RaptorTaskEvent e) {
    	    	showError(e);
    	    }
    	    
    	    private void showError(final RaptorTaskEvent e){
    	    	SwingUtilities.invokeLater(new Runnable() {
    	                
    	               public void run() {
    	            	    _codeArea.setEditable(true);
    	    	            String message = RaptorTaskUtils.getErrorMessage(e.getThrowable());    	    	            
    	    				_codeArea.setText(message);
    	    				// Gray marks error text. The non-empty success path resets the
    	    				// background to white; the empty-result path leaves it as it was.
    	    				_codeArea.setBackground(Color.GRAY);
    	            	    _codeArea.setEditable(false);
    	                }
    	            });
    	    }

    	};
    	
    	List<RaptorTaskAdapter> listeners = new ArrayList<RaptorTaskAdapter>();
    	listeners.add(taskListener  );
    	task.getDescriptor().addListener(taskListener);
    	RaptorTaskManager.getInstance().addTask(task);    
	}
	
	 @Override
	public void addActions(final List<ObjectAction> actions) {
		 // A fresh ContextMenu is built from the actions list on every press, so it reflects the
		 // list's contents at click time. Only button 2 presses open it.
		 MouseAdapter menuListener = new MouseAdapter() {
	            public void mousePressed(MouseEvent e) {
	            	if(!(e.getButton() == MouseEvent.BUTTON2))
	            		return;
	            	ContextMenu menu = new ContextMenu();	                    
	            	for (ObjectAction action : actions) {
	            		menu.add(action.getMenuItem());
	            	}	            	  
	            	Context cnt = new Context();
	            	cnt.setEvent(e);

	            	menu.show(cnt);		                
	            }
	        };
		// init makes sure _codeArea exists before the listener is attached.
		init() ; 
		_codeArea.addMouseListener(menuListener);
	}

	@Override
	public  void clear() {
		_codeArea.setEditable(true);
		_codeArea.setText("heloo");
		try {
			
			// Removing the whole document range empties the pane; a BadLocationException is only
			// logged at warning level.
			_codeArea.getDocument().remove(0, _codeArea.getDocument().getLength());
		} catch (BadLocationException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		_codeArea.setEditable(false);
		
	}
}
