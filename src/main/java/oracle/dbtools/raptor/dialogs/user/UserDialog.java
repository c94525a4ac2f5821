/*
 * Drives a tabbed dialog for creating or editing a database user. It builds a UserObject for the
 * connection and name, copies its fields into six panels and shows them together. updateUserObject
 * copies every panel's state back into the user object. updateSQL shows the resulting SQL in the
 * SQL tab. The action listener runs that SQL on the connection and streams the output into the
 * result tab. The panels and user object are static fields set by showDialog, so updateUserObject
 * depends on showDialog having run first.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.newscriptrunner.OutputRedirector;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.dbtools.util.Logger;
import oracle.ide.Ide;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleDriver;

public class UserDialog {
	/**
	 * Each showDialog call replaces all of these statics, and the listeners read them when an
	 * event fires rather than capturing them.
	 */
	private static Connection connection;
	private static UserObject uo;
	private static UserPanel up;
	private static RolePanel rp;
	private static QuotaPanel qp;
	private static SqlPanel sp;
	private static ResultPanel res;
	private static PrivilegesPanel pp;

	Runnable script = null;
	private boolean enableEdition = false;

    /**
     * Standalone entry point. It initialises a minimal IDE core, opens a JDBC connection with
     * auto-commit off, and shows the dialog for one fixed user with a post-process callback from
     * ObjectActionController.
     */
    public void main(String[] args) throws Exception {
		SimpleIdeCore.initIde();
		DriverManager.registerDriver(new OracleDriver());
		Connection con = DriverManager.getConnection("jdbc:oracle:thin:@dbhost.example:1522:XE", "system", "<password>");
		con.setAutoCommit(false);
        ObjectActionController.ObjectActionPostProcess processPostCreate = ObjectActionController.getPostProcessCallback(new ObjectAction(), null);
		showDialog(con, "SCOTT", processPostCreate);
		Ide.getMainWindow().pack();
	}

    public void showDialog(Connection con, String userName, ObjectActionController.ObjectActionPostProcess postProcess) throws Exception {
    	assert(postProcess != null);
		connection = con;
		// check if editions are available in DB
		enableEdition = DBUtil.checkVersion(con, null, new Version("11.2"));
		uo = new UserObject(con, userName);
		up = new UserPanel(enableEdition);
		rp = new RolePanel();
		qp = new QuotaPanel();
		sp = new SqlPanel();
		res = new ResultPanel();
		pp = new PrivilegesPanel();

		up.userName.setText(uo.getUserName());
		// When uo reports isAlter, the name field is disabled so it cannot be edited.
		if (uo.isAlter()) {
			up.userName.setEnabled(false);
		} else {
			up.userName.setEnabled(true);
		}
		up.userPass1.setText(uo.getPassword());
		up.userPass2.setText(uo.getPassword());
		up.accountLocked.setSelected(uo.isLocked());
		up.editionEnabled.setSelected(uo.getEdition());
		up.passExpired.setSelected(uo.isExpired());

		QuotaPanel.QuotaTableTableModel qtm = qp.getTableModel();
		Map<String, QuotaObject> quotas = uo.getQuotas();
		Iterator<String> iter = quotas.keySet().iterator();
		// Every tablespace is added to the default tablespace list and to the quota table. Only
		// those whose contents equal "TEMPORARY" also go into the temporary list, which then
		// receives the tablespace groups as well.
		while (iter.hasNext()) {
			String key = iter.next();
			if (uo.getQuotas().get(key).getContents().equals("TEMPORARY"))
				up.tempTablespace.addItem(key);
			up.defTablespace.addItem(key);
			QuotaObject qo = quotas.get(key);
			qtm.addRow(key, qo.isUnlimited(), qo.getQuota(), qo.getUnit());
		}
		for (String groupName : uo.getTablespaceGroups()) {
			up.tempTablespace.addItem(groupName);
		}
		// Selection is set only after both combo boxes are filled, so the stored values are
		// already present as items.
		up.tempTablespace.setSelectedItem(uo.getTempTableSpace());
		up.defTablespace.setSelectedItem(uo.getDefTableSpace());

		RolePanel.RoleTableTableModel rtm = rp.getTableModel();
		Map<String, RoleObject> roles = uo.getRoles();
		iter = roles.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			RoleObject ro = roles.get(key);
			rtm.addRow(key, ro.isGranted(), ro.isAdmin(), ro.isDef());
		}

		PrivilegesPanel.PrivTableTableModel ptm = pp.getTableModel();
		Map<String, PrivilegeObject> privs = uo.getPrivs();
		iter = privs.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			PrivilegeObject po = privs.get(key);
			ptm.addRow(key, po.isGranted(), po.isAdmin());
		}

		// The dialog's change listener and focus gained on the SQL tab both regenerate the preview
		// from the current panel state.
		ChangeListener cl = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateSQL();
			}
		};
		sp.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				updateSQL();
			}
		});
		JPanel[] panels = new JPanel[] { up, rp, pp, qp, sp, res };
		String[] titles = new String[] { Messages.getString("UserDialog.6"), Messages.getString("UserDialog.7"), Messages.getString("UserDialog.8"), Messages.getString("UserDialog.9"), Messages.getString("UserDialog.10"),
		        Messages.getString("UserDialog.11") };
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
	            if (updateUserObject() == false) {
	            	return;
	            }
				
				// Output path: the executor writes through a buffered PipedOutputStream into this
				// pipe, and the redirector thread reads it into the result pane's document.
				final PipedInputStream in = new PipedInputStream();
				res.getSqlPane().setEditable(true);
				res.getSqlPane().setText("");
				res.getSqlPane().setEditable(false);

				// Assumes the result panel sits directly inside the dialog's JTabbedPane. Index 5
				// matches its place as the sixth entry of panels.
				JTabbedPane tabPane = (JTabbedPane)res.getParent();
				tabPane.setSelectedIndex(5);

				final ScriptExecutor cmdlst = new ScriptExecutor(uo.getSql(), connection);
				final ScriptRunnerContext scriptRunnerContext = new ScriptRunnerContext();
				cmdlst.setScriptRunnerContext(scriptRunnerContext);
				OutputRedirector rdr= new OutputRedirector(in, res.getSqlPane().getDocument(), res.getSqlPane());
				rdr.setName(Messages.getString("UserDialog.14")); //$NON-NLS-1$
				rdr.start();
				try {
					// Connecting the pipe can throw IOException. The exception is only logged, and
					// the script still runs.
					cmdlst.setOut(new BufferedOutputStream(new PipedOutputStream(in)));
				} catch (IOException ignore) {
					Logger.ignore(UserDialog.this.getClass(), ignore);
				}
				// The script runs on its own thread so the event thread stays free to repaint
				// output. The post-process is posted back to the event thread, and a missing error
				// property counts as success.
				new Thread(new Runnable() {
					public void run() {
						cmdlst.run();
						// run the post-process only if the script reported no error
						if (!Boolean.TRUE.equals(scriptRunnerContext.getProperty("sqldev.error"))) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									postProcess.run();
								}
							});
						}
					}
				}).start();
				return;
			}
		};
		UIUtils.showPanelAsTabbedDialog2(panels, titles, Messages.getString("UserDialog.12"), al, null, cl);
	}

	/**
	 * First commits any in-progress quota cell edit, since JTable keeps an active editor's value
	 * out of the model until stopCellEditing. The preview is then cleared and refilled only when
	 * updateUserObject returns true.
	 */
	private void updateSQL() {
		if (qp!= null && qp.getTable() != null) {
			if (qp.getTable().getCellEditor() != null) {
				qp.getTable().getCellEditor().stopCellEditing();
			}
		}
		sp._sql.setEditable(true);
		sp._sql.setText("");
		sp._sql.setEditable(false);

		if (updateUserObject() == true) {
			sp._sql.setEditable(true);
			sp._sql.setText(uo.getSql());
			sp._sql.setEditable(false);
		}
	}

	/**
	 * Copies name, lock and expiry flags, tablespaces, the edition flag, and then every role,
	 * privilege and quota row into uo. The password changes only when both fields match and are
	 * non-empty; otherwise uo keeps its earlier one. Returns true on every path.
	 */
	public static Boolean updateUserObject() {
		uo.setUserName(up.userName.getText());
		uo.setLocked(up.accountLocked.isSelected());
		uo.setExpired(up.passExpired.isSelected());
		String pass = new String(up.userPass1.getPassword());
		if (pass.equals(new String(up.userPass2.getPassword())) && !pass.equals(""))
			uo.setPassword(pass);
		uo.setDefTableSpace((String) up.defTablespace.getSelectedItem());
		uo.setTempTableSpace((String) up.tempTablespace.getSelectedItem());
		if (up.accountLocked.isSelected()) {
			uo.setLocked(true);
		} else {
			uo.setLocked(false);
		}
		if (up.editionEnabled.isSelected()) {
			uo.setEdition(true);
		} else {
			uo.setEdition(false);
		}

		for (RoleObject role : rp.getTableModel().getData()) {
			uo.updateRole(role);
		}
		
		for (PrivilegeObject priv : pp.getTableModel().getData()) {
			uo.updatePrivs(priv);
		}
		
		for (QuotaObject quota : qp.getTableModel().getData()) {
			uo.updateQuota(quota);
		}

		return true;
	}
}
