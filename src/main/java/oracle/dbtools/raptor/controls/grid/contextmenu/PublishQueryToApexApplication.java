/*
 * Adds a grid menu item that publishes the grid's current query as an APEX application by running
 * an anonymous PL/SQL block. createAndShowMenu stores the clicked ResultSetTable and its
 * connection in fields and adds the item only when the connection's APEX_VERSION property passes
 * the check against MIN_VER. update disables the action while that connection's lock is held.
 * handleEvent opens a dialog listing workspaces and themes from APEX views and showing the SQL; on
 * OK, publish binds the chosen values, runs the block and reports the new application id. The
 * table and connection fields are shared state written by the menu and read by the dialog.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.apex.importer.ApexImportArb;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleCallableStatement;

public class PublishQueryToApexApplication extends GridContextMenuItem {
	/**
	 * Lowest APEX version for which createAndShowMenu adds the item.
	 */
	private static final Version MIN_VER = new Version("3.1.1.00.01");

	/**
	 * The autonomous transaction makes the commit cover only this block, not other pending work in
	 * the session. Named binds are filled by setStringAtName; counting placeholders in order
	 * (:SQL, :PAGE_NAME, :SGID, :THEME_ID, :THEME_TYPE, :APP_NAME, ?) puts the out parameter at
	 * index 7.
	 */
	private static final String SQL = "declare "+
		"    PRAGMA AUTONOMOUS_TRANSACTION;  "+
		"l_app_id number;  "+
		"begin   "+
		"wwv_flow_api.create_app_from_query ( "+
		"    p_schema                 => user, "+
		"    p_sql                    => :SQL, "+
		"    p_page_name           \t => :PAGE_NAME , "+
		"    p_workspace_id           => :SGID, "+
		"    p_theme                  => :THEME_ID, "+
		"    p_theme_type             => :THEME_TYPE, "+
		"    p_application_name       => :APP_NAME , "+
		"    p_application_id         => l_app_id, "+
		"    p_authentication         => 'DATABASE ACCOUNT' , "+
		"   p_group_name             => 'Published From SQL Developer' , "+
		"   p_max_displayed_columns  => 10 ); "+
		"     ? := l_app_id; "+ 
		"   commit; "+
		"end; ";

	private static PublishQueryToApexApplication _instance;
	public static final String PUBLISH_QUERY_TO_APEX = "grid.publishToApex";

	public static final int PUBLISH_QUERY_TO_APEX_ID = Ide.findOrCreateCmdID(PUBLISH_QUERY_TO_APEX);

	/**
	 * Shared action created once by the first instance's initActions.
	 */
	public static IdeAction PUBLISH_TO_APEX = null; 
	private ResultSetTable _table;
	/**
	 * Written by createAndShowMenu and showDialog, read by update and passed to publish.
	 */
	private Connection conn = null;

	private PublishQueryToApexApplication() {
		super();
		initActions();
	}

	private void initActions() {
		if (PUBLISH_TO_APEX == null) {
			PUBLISH_TO_APEX = createAction(PUBLISH_QUERY_TO_APEX_ID, ApexImportArb.getString("PUBLISH_QUERY"), null);  
		}
	}

	public static synchronized PublishQueryToApexApplication getInstance() {
		if (_instance == null) {
			_instance = new PublishQueryToApexApplication();
		}
		return _instance;
	}
	@Override
	public boolean handleEvent(IdeAction action, Context context) {
		if (action.getCommandId() == PUBLISH_QUERY_TO_APEX_ID) {
			showDialog(context);
			return true;
		}
		return false;
	}
	@Override
	public boolean update(IdeAction action, Context context) {
		// Until a menu has found a connection the action stays disabled; a held connection lock
		// also disables it.
		if (conn == null) {
			action.setEnabled(false);
			return true;
		} else {
			ReentrantLock lock = Connections.getInstance().getLock(conn);
			if (lock != null && lock.isLocked())
				action.setEnabled(false);
			else
				action.setEnabled(true);
		}
		return true;
	}


	
	private void showDialog(Context context) {
        // _table must already have been set by createAndShowMenu.
        IResultSetTableModel model = (IResultSetTableModel)_table.getModel();
         
        JTextField appName = new JTextField();
        JTextField page = new JTextField();

        try {
            // Overwrites the shared connection field; a lookup failure is logged, and a null
            // connection returns without a dialog.
            conn = Connections.getInstance().getConnection(model.getConnectionName());
        } catch (DBException ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
        }
        if (conn == null)
            return;
		// A held connection lock makes the dialog silently not open.
		ReentrantLock lock = Connections.getInstance().getLock(conn);
		if (lock != null && lock.isLocked()) {
			return;
		}
        
		// This string is shown in the text area and is what publish receives; edits made in the
		// area are not read back.
		final String sql = model.getModifiedSql();
		 
		// Workspace rows carry the name at column 0 and the id at column 1; theme rows carry
		// number at 1 and type at 2, ordered by type descending then number, and the listener
		// reads those columns.
		SQLComboxModel sgidModel = new SQLComboxModel   (  (conn), "select workspace ,workspace_id from apex_workspaces order by 1", null, null) ;
		final  JComboBox sgid = new JComboBox(sgidModel);
		SQLComboxModel themeModel = new SQLComboxModel   (  (conn), "select theme_name, theme_number,theme_type from apex_themes order by theme_type desc, theme_number", null, null) ;
		final  JComboBox theme = new JComboBox(themeModel);
		
		JPanel panel = new JPanel(new GridBagLayout());
    // Labels go in column 0 and inputs in column 1 for rows 0 to 3; the SQL label sits in row 4,
    // and the text area fills row 5 across both columns with weighty 1 so it takes any extra
    // height.
    GridBagConstraints gbConst = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
    panel.add(new JLabel(Messages.getString("PublishQueryToApexApplication.24")), gbConst);
    gbConst = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
    panel.add(sgid, gbConst);

    gbConst =   new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
    panel.add(new JLabel(Messages.getString("PublishQueryToApexApplication.25")), gbConst);
    gbConst =   new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1,2, 0), 0, 0);
    panel.add(appName, gbConst);
    

    gbConst =   new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
    panel.add(new JLabel(Messages.getString("PublishQueryToApexApplication.26")), gbConst);
    gbConst =   new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
    panel.add(theme, gbConst);

    gbConst =   new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
    panel.add(new JLabel(Messages.getString("PublishQueryToApexApplication.27")), gbConst);
    gbConst =   new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
    panel.add(page, gbConst);

    gbConst =   new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
    panel.add(new JLabel("SQL"), gbConst);
    gbConst =   new GridBagConstraints(0, 5, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 1, 2, 0), 0, 0);
    gbConst.fill = GridBagConstraints.BOTH;
    JTextArea area = new JTextArea(sql);
    area.setColumns(80);
    area.setRows(12);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    final JScrollPane scrollPane = new JScrollPane(area);

    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    panel.add(scrollPane, gbConst);
    panel.setSize(panel.getPreferredSize());
    
    ActionListener al = new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent actionEvent) {
            // Only an OK press publishes; a cancelled dialog falls through with nothing done.
            boolean ok = !((JEWTDialog)actionEvent.getSource()).isCancelled();
            if (ok) {
                Object wksp = sgid.getSelectedItem();
                // A selected index of -1 yields null here.
                Object workspaceId =  sgid.getSelectedIndex()>-1?sgidModel.getValueAtIndex(sgid.getSelectedIndex(),1):null;
                Object themeType =    theme.getSelectedIndex()>-1?themeModel.getValueAtIndex(theme.getSelectedIndex(),2):null;
                Object themeNumber = theme.getSelectedIndex()>-1?themeModel.getValueAtIndex(theme.getSelectedIndex(),1):null;
                
                // If a workspace or theme is missing, the listener returns before publish and
                // before closeDialog is called.
                if (wksp==null || workspaceId==null|| themeType==null|| themeNumber==null) {
                	return;
                }
                // Application and page names are passed as typed, empty text included.
                publish(wksp.toString(), workspaceId.toString(), appName.getText(), page.getText(), sql, conn, themeNumber.toString(), themeType.toString());
                ((JEWTDialog)actionEvent.getSource()).closeDialog(true);
            }            
        }
    };
    panel.putClientProperty("HELP_TEXT", ApexImportArb.getString("PUBLISH_QUERY_HELP")); //for help system
    UIUtils.showPanelAsDialog(panel, ApexImportArb.getString("PUBLISH_QUERY"), al);
	}
	
	/**
	 * theme carries the theme number; the new application id is read from out parameter 7 and
	 * shown with the workspace and application name. A SQLException goes to ExceptionHandler, and
	 * the statement is closed in finally with any close failure ignored.
	 */
	private void publish(String wksp, String workspaceId, String appName, String page, String sql, Connection conn, String theme, String themeType) {
		OracleCallableStatement proc = null;
		try {
			proc = (OracleCallableStatement)conn.prepareCall(SQL);
			proc.setStringAtName("APP_NAME", appName);
			proc.setStringAtName("PAGE_NAME", page);
			proc.setStringAtName("SQL", sql);
			proc.setStringAtName("SGID", workspaceId);
			proc.setStringAtName("THEME_ID", theme);
			proc.setStringAtName("THEME_TYPE", themeType);
			proc.registerOutParameter(7, java.sql.Types.INTEGER);

			proc.execute();
			
			int app = proc.getInt(7); 
			
			MessageDialog.information(Ide.getMainWindow(),
				    String.format(ApexImportArb.getString("PUBLISHED_QUERY"),  wksp, appName, app),
				    ApexImportArb.getString("PUBLISH_QUERY"), null);
		} catch (SQLException s) {
			ExceptionHandler.handleException(s);
		} finally {
			try {
				if (proc != null) {
					proc.close();
				}
			} catch (SQLException n) {}
		}	
	}



	@Override
	protected boolean canShow(ContextMenu menu) {
		// Always true; whether the item appears is decided in createAndShowMenu.
		return true;
	}

	@Override
	protected void createAndShowMenu(ContextMenu menu) {
    	
        Object sourceObject = menu.getContext().getEvent().getSource();
        // For any other event source nothing is added and the table and connection fields keep
        // their earlier values.
        if (sourceObject instanceof ResultSetTable) {
            _table = ((ResultSetTable)sourceObject);
            String cn = ((IResultSetTableModel)_table.getModel()).getConnectionName();
            try {
                // If the lookup throws, the failure is logged and conn keeps its previous value.
                conn = Connections.getInstance().getConnection(cn, false);
            } catch (DBException ex) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }
            // With no APEX_VERSION property on the connection the item is not added; otherwise it
            // is added only when DBUtil.checkVersion accepts the version against MIN_VER.
            Version apexVersion = (Version)Connections.getInstance().getProperty(conn, "APEX_VERSION");
            if (apexVersion != null) {
            	if (DBUtil.checkVersion(apexVersion, null, MIN_VER)) {
                    menu.add(menu.createMenuItem(PUBLISH_TO_APEX));
                }
            }
        }
	}

}
