/*
 * Adds a publish item to the context menu of query result grids and creates an APEX application
 * from the grid's SQL. The singleton registers itself as controller of a shared IdeAction.
 * menuWillShow remembers the clicked table and its connection and adds the item only when the
 * connection's APEX version passes the minimum check. Choosing the item opens a dialog for
 * workspace, application name, theme and page name, with the SQL shown. On OK, publish queues a
 * background task whose publishImpl runs an anonymous PL/SQL block and reports the new application
 * id. handleEvent depends on menuWillShow having run first, since showDialog reads the table it
 * stored.
 */
package oracle.dbtools.raptor.apex;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.apex.importer.ApexImportArb;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class PublishQueryToApexApplication implements ContextMenuListener, Controller {
	    
    /**
     * Lowest APEX version for which the menu item is offered; compared with the connection's
     * APEX_VERSION property.
     */
    private static final Version MIN_VER = new Version("3.1.1.00.01");

	/**
	 * The autonomous transaction lets the block commit its own work without committing pending
	 * work in the caller's session. It uses six named binds plus one "?", the seventh placeholder
	 * in the text, which publishImpl registers as the integer out parameter at index 7 to return
	 * the new application id.
	 */
	private static final String SQL=
			"declare " +
            "    PRAGMA AUTONOMOUS_TRANSACTION;" +
			"  l_app_id number;" +
			"  begin" +
			"   wwv_flow_api.create_app_from_query (" +
			"     p_schema                 => user," +
			"     p_sql                    => :SQL," +
			"     p_page_name           \t => :PAGE_NAME ," +
			"     p_workspace_id           => :SGID," +
			"     p_theme                  => :THEME_ID," +
            "     p_theme_type             => :THEME_TYPE," +
            "     p_application_name       => :APP_NAME ," +
			"     p_application_id         => l_app_id," +
			"     p_authentication         => 'DATABASE ACCOUNT' ," +
			"    p_group_name             => 'Published From SQL Developer' ," +
			"    p_max_displayed_columns  => 10 );" +
			"     " +
			" ? := l_app_id;" +
			"    commit;" +
			" end; ";

	/**
	 * Single instance, created lazily by getInstance under the class lock.
	 */
	private static PublishQueryToApexApplication _instance;
	
    // ID for menu
    public final static String PUBLISH_QUERY_TO_APEX = "rst.publishToApex";
    /**
     * Looking the id up by its string key means every lookup shares the same command id.
     */
    public final static int PUBLISH_QUERY_TO_APEX_ID = Ide.findOrCreateCmdID(PUBLISH_QUERY_TO_APEX);
    /**
     * Label and mnemonic come from one resource string: the marker is stripped for the label and
     * turned into a key code for the mnemonic.
     */
    public final static IdeAction PUBLISH_TO_APEX =
        IdeAction.get(PUBLISH_QUERY_TO_APEX_ID, StringUtils.stripMnemonic(ApexImportArb.getString("PUBLISH_QUERY")),
                StringUtils.getMnemonicKeyCode(ApexImportArb.getString("PUBLISH_QUERY")));
    /**
     * _table and conn are set by menuWillShow and read later by showDialog and the dialog handler,
     * so the last grid clicked decides what gets published.
     */
    private JTable _table;
    private Connection conn=null;

	private PublishQueryToApexApplication(){
		// Registering as controller routes the action to handleEvent; getInstance ensures this
		// happens once.
		PUBLISH_TO_APEX.addController(this);
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances, each registering itself
	 * as a controller.
	 */
	public synchronized static PublishQueryToApexApplication getInstance(){
		if (_instance==null){
			_instance = new PublishQueryToApexApplication();
		}
		return _instance;
	}

	@Override
	public boolean handleDefaultAction(Context arg0) {
		return false;
	}

	@Override
	public void menuWillHide(ContextMenu arg0) {
		
	}

	@Override
	public void menuWillShow(ContextMenu arg0) {
        // code to determine if actionEvent is on a JTable
        if (arg0.getContext().getEvent().getSource() instanceof JTable) {
            // Only grids whose model is an IResultSetTableModel supply the connection name and SQL
            // that publishing needs.
            if (((JTable)arg0.getContext().getEvent().getSource()).getModel() instanceof IResultSetTableModel) {
                _table = (JTable)arg0.getContext().getEvent().getSource();
                IResultSetTableModel model = (IResultSetTableModel)_table.getModel();
                String connName = model.getConnectionName(); //active connection
                try {
                    conn = Connections.getInstance().getConnection(connName);
                } catch (DBException e) {
                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
                }
                Version v = (Version) Connections.getInstance().getProperty(conn, "APEX_VERSION");
               // The item appears only when an APEX version is known and DBUtil.checkVersion
               // accepts it against MIN_VER.
               if (v!=null && DBUtil.checkVersion(v, null, MIN_VER)){ 
        		arg0.add(arg0.createMenuItem(PUBLISH_TO_APEX));
        	}
            }
        }
				
	}

	@Override
	public boolean handleEvent(IdeAction arg0, Context arg1) {
        // Only this class's own command opens the dialog; false is returned either way.
        if (arg0.getCommandId() == PUBLISH_QUERY_TO_APEX_ID) {
            showDialog(arg1);
        }
		return false;
	}

	@Override
	public boolean update(IdeAction paramIdeAction, Context context) {
		return false;
	}


    private void showDialog(Context context) {
    	
	     // Uses the table stored by the latest menuWillShow.
	     IResultSetTableModel model = ((IResultSetTableModel)_table.getModel());

	     final JTextField page = new JTextField();
	     final JTextField appName = new JTextField();

	     // The connection is fetched again by the model's connection name; if none is obtained, no
	     // dialog is shown.
	     try {
	            conn = Connections.getInstance().getConnection(model.getConnectionName());
	        } catch (DBException e) {
	            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
	        }
        
	     if (conn == null) {
	            return;
	        }
	        
	     // Captured once: the handler publishes this string, not the text area's content.
	     final String sql = model.getModifiedSql();
	     // Rows hold workspace name and id; the combo shows the name, and the handler reads column
	     // 1 as the workspace id.
	     final SQLComboxModel sigModel =
	                new SQLComboxModel(conn, "select workspace ,workspace_id from apex_workspaces order by 1", null,
	                                   null);
         final JComboBox sgid = new JComboBox(sigModel);
         // Rows hold theme name, number and type, ordered by type descending then number; the
         // handler reads column 1 as the theme id and column 2 as the theme type.
         final SQLComboxModel themeModel =
		                new SQLComboxModel(conn, "select theme_name, theme_number,theme_type from apex_themes order by theme_type desc, theme_number", 
		         null, null);
		 final JComboBox themeId = new JComboBox(themeModel);

	     JPanel panel = new JPanel(new GridBagLayout());

	     // Labels sit in grid column 0 and fields in column 1. Rows 0 to 3 hold workspace,
	     // application name, theme and page name, and row 4 holds the SQL label.
	     GridBagConstraints c2= new GridBagConstraints(0, 0, 1, 1, 0., 0.,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1,
	                                                                        2, 0), 0, 0);
	     panel.add(new JLabel(Messages.getString("PublishQueryToApexApplication.24")), c2);
	     panel.add(sgid, new GridBagConstraints(1, 0, 1, 1, 0., 0.,
																  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2,
																																   1,
																																   2, 0),
																  0, 0));

	     GridBagConstraints c2_2= new GridBagConstraints(0, 1, 1, 1, 0., 0.,
	                                                       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	                                                       new Insets(2, 1, 2,
	                                                                  0), 0, 0);
	     panel.add(new JLabel(Messages.getString("PublishQueryToApexApplication.25")), c2_2);
	     panel.add(appName, new GridBagConstraints(1, 1, 1, 1, 0., 0.,
	                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	                                                 new Insets(2, 1, 2, 0),
	                                                 0, 0));
	     
	     
         
         GridBagConstraints c2_21= new GridBagConstraints(0, 2, 1, 1, 0., 0.,
         		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                 new Insets(2, 1, 2,
                            0), 0, 0);
	     panel.add(new JLabel(Messages.getString("PublishQueryToApexApplication.26")), c2_21);
	     panel.add(themeId, new GridBagConstraints(1, 2, 1, 1, 0., 0.,
	                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	                                                 new Insets(2, 1, 2, 0),
	                                                 0, 0)); 

	     GridBagConstraints c2_1= new GridBagConstraints(0, 3, 1, 1, 0., 0.,
	                                                       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	                                                       new Insets(2, 1, 2,
	                                                                  0), 0, 0);

	     panel.add(new JLabel(Messages.getString("PublishQueryToApexApplication.27")), c2_1);
	     panel.add(page, new GridBagConstraints(1, 3, 1, 1, 0., 0.,
	                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	                                                 new Insets(2, 1, 2, 0),
	                                                 0, 0));
	     
	     GridBagConstraints c5= new GridBagConstraints(0, 4, 1, 1, 0., 0.,
	                                                       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	                                                       new Insets(2, 1, 2,
	                                                                  0), 0, 0);
	     panel.add(new JLabel("SQL"), c5);
	     // The SQL area spans both columns and has weighty 1, so it takes any extra height of the
	     // dialog.
	     GridBagConstraints c2_5= new GridBagConstraints(0, 5, 2, 1, 0., 1.,
             GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
             new Insets(2, 1, 2, 0), 0, 0);
	     c2_5.fill= GridBagConstraints.BOTH;
	     JTextArea textArea = new JTextArea(sql);
	     textArea.setColumns(80);
	     textArea.setRows(12);
	     textArea.setLineWrap(true);
	     textArea.setWrapStyleWord(true);
	     JScrollPane scrollArea = new JScrollPane(textArea);
	     scrollArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	     scrollArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	     panel.add(scrollArea, c2_5);
	     panel.setSize(panel.getPreferredSize());

         // Runs for both OK and Cancel; isCancelled tells them apart.
         ActionListener handler = new ActionListener() {
	    		@Override
				public void actionPerformed(ActionEvent e) {
					boolean okPressed =
		                !((JEWTDialog)e.getSource()).isCancelled();
		            if (okPressed) {                
			                // With no workspace or theme selected, the handler returns without
			                // publishing and without calling closeDialog.
			                if (sgid.getSelectedIndex() < 0 || themeId.getSelectedIndex() < 0) {
			                    return;
			                }
			                // Passes the workspace name for the result message, the workspace id,
			                // the application and page names, the captured SQL, the connection,
			                // and the theme number and type.
			                publish(sgid.getSelectedItem().toString(),sigModel.getValueAtIndex(sgid.getSelectedIndex(),1).toString(), appName.getText(),page.getText(),sql, conn, themeModel.getValueAtIndex(themeId.getSelectedIndex(),1).toString(), themeModel.getValueAtIndex(themeId.getSelectedIndex(),2).toString());
			               ((JEWTDialog)e.getSource()).closeDialog(true);
			          }
				}
			};
	     panel.putClientProperty("HELP_TEXT", ApexImportArb.getString("PUBLISH_QUERY_HELP"));
		
          UIUtils.showPanelAsDialog(panel, ApexImportArb.getString("PUBLISH_QUERY"), handler);
    }

	// Runs the publish in a background task
	private void publish(final String sgidName, final String sgid, final String appName, final String pageName , final String sql, final Connection conn, final String themeId, final String themeType) {
		
		// Runs publishImpl off the event thread under the task manager, titled with the publish
		// label.
		RaptorTask<Void> task = new RaptorTask<Void>(ApexImportArb.getString("PUBLISH_QUERY"),true,IRaptorTaskRunMode.TASKVIEWER) {

			@Override
			protected Void doWork() throws TaskException {
				publishImpl(sgidName,sgid,appName,pageName, sql,conn, themeId, themeType);
				return null;
			}
		};
		// The task is created without cancel support.
		task.setCancellable(false);
		RaptorTaskManager.getInstance().addTask(task);	
	}


	
	/**
	 * Binds the six named values, registers the "?" as an integer out parameter and executes the
	 * block. It then reads the new application id and shows it with the workspace and application
	 * names. SQL errors go to ExceptionHandler.
	 */
	private void publishImpl(String sgidName, String sgid, String appName, String pageName , String sql, Connection conn, String themeId, String themeType){
       	OracleCallableStatement ps=null;

	    try {
			ps =
	                  (OracleCallableStatement)conn.prepareCall(SQL);
	    		ps.setStringAtName("APP_NAME",appName);
	    	ps.setStringAtName("PAGE_NAME", pageName);
	    	ps.setStringAtName("SQL", sql);
	    	ps.setStringAtName("SGID",sgid);
	    	ps.setStringAtName("THEME_ID",themeId);
	    	ps.setStringAtName("THEME_TYPE",themeType);
		    ps.registerOutParameter(7, OracleTypes.INTEGER);
		    ps.execute();
		    int apex_app_id= ps.getInt(7);
		    MessageDialog.information(Ide.getMainWindow(), String.format(ApexImportArb.getString("PUBLISHED_QUERY"), sgidName, appName, apex_app_id), ApexImportArb.getString("PUBLISH_QUERY"), null);		    	
	    } catch (SQLException e) {
	        ExceptionHandler.handleException(e);
	    }finally{
	    	// The statement is closed in every case; an error while closing is ignored.
	    	if (ps!=null) {
	    		try {
					ps.close();
				} catch (SQLException e) {
	    			///ignore
				}
	    	}
	    }
	}
}
