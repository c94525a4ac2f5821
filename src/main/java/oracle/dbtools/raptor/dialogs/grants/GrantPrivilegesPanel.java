/*
 * Builds the grant dialog page for one database object. On construction it fills an editable
 * grantee combo from the database and fills the available-privileges list from a properties
 * resource. When the dialog fires its action, it builds a GRANT statement from the shuttle
 * selection (or ALL), the object and the grantee, then runs it under the connection lock. The base
 * constructor has already laid out the shared components before the extra checkbox is added and
 * init runs. performGrant records in _lockTaken whether the lock was obtained, and actionPerformed
 * reads that flag right afterwards to decide whether to close the dialog.
 */
package oracle.dbtools.raptor.dialogs.grants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.util.Resource;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 * GrantPrivilegesPanel
 * 
 */
public class GrantPrivilegesPanel extends PrivilegesInfoPanel implements
		ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Labelled as the grant checkbox; when it is selected, performGrant appends WITH GRANT OPTION
	 * to the statement.
	 */
	protected JCheckBox chkAdmin = new JCheckBox(); // Grant
	protected JCheckBox chkGrant = new JCheckBox() ; // With Grant

	private ObjectActionController.ObjectActionPostProcess _oapp;
	/**
	 * Rewritten by every performGrant call; true means the statement was attempted, so the dialog
	 * may be closed.
	 */
	private boolean _lockTaken;

	protected GrantPrivilegesPanel(DBObject dbObject, ObjectActionController.ObjectActionPostProcess oapp) {
		super(dbObject);
		_oapp = oapp;
		ResourceUtils.resButton(chkAdmin,
				CreateDialogArb.getString("PRIVILEGE_INFO_LABEL_GRANT"));
		// Passing true keeps the checkbox enabled; it goes into the south panel below the shuttle.
		addItem(jPanel3, null, chkAdmin, true);
		init();
	}

	/**
	 * Fills the grantee list and the available privileges.
	 */
	protected void init() {
		try {
			// The choices are PUBLIC, every user listed in all_users and the session's enabled
			// roles, sorted on the single column; the combo is made editable so a name not in the
			// list can still be typed.
			String sql = "select 'PUBLIC' from dual union all "
					+ "select username from all_users union all "
					+ "select distinct role from session_roles order by 1";
			SQLComboxModel sqlModel = new SQLComboxModel(getDBObject()
					.getConnectionName(), sql);
			cbxUsers.setModel(sqlModel);
			cbxUsers.setEditable(true);
			String[] privs = getAvailablePrivileges();
			mdlPrivFrom.removeAllElements();
			for (int i = 0; i < privs.length; i++) {
				mdlPrivFrom.addElement(privs[i]);
			}
		} catch (Exception e) {
			// SQL failures show the database error dialog; any other failure, such as an
			// unreadable properties resource, is only logged, leaving the lists as far as they
			// were filled.
			if (e instanceof SQLException) {
				SQLErrorDialog.showErrorDialog(getDBObject()
						.getConnectionName(), null, Messages
						.getString("GrantPrivilegesPanel.2"),
						(SQLException) e);
			} else {
				Logger.getLogger(getClass().getName()).log(Level.WARNING,
						e.getStackTrace()[0].toString(), e);
			}
		}
	}

	/**
	 * Reads the privileges for the object type from privileges.properties.
	 */
	protected String[] getAvailablePrivileges() throws IOException {
		java.util.Properties privs = new java.util.Properties();
		privs.load(Resource.getResourceAsStream(getClass(),
				"privileges.properties"));
		// The key is the object type with spaces turned into underscores, so a MATERIALIZED VIEW
		// reads the MATERIALIZED_VIEW entry, and a value of SELECT,INSERT becomes two list
		// entries.
		return privs.getProperty(getDBObject().getObjectType().replace(' ', '_'))
				.split(",");
	}

	protected void performGrant() {
		StringBuilder buf = new StringBuilder();
		buf.append("grant ");
		// ALL replaces the shuttle selection entirely; otherwise the chosen privileges are joined
		// with commas, with no comma after the last one.
		if (chkAll.isSelected()) {
			buf.append("ALL");
		} else {
			List<?> list = getSelectedPrivileges();
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size() - 1) {
					buf.append(list.get(i) + ",");
				} else {
					buf.append(list.get(i));
				}
			}
		}
		buf.append(" on ");
		// Directories are named without a schema, while other objects are schema-qualified, giving
		// for example grant SELECT,UPDATE on "HR"."EMP" to "SCOTT" WITH GRANT OPTION.
		if (getDBObject().getObjectType().equalsIgnoreCase("DIRECTORY")){
			buf.append(" directory ");
			buf.append('\"' + getDBObject().getObjectName() + '\"');
		} else {
			buf.append('\"' + getDBObject().getSchemaName() + "\".\""
					+ getDBObject().getObjectName() + '\"');
		}
		buf.append(" to ");
		// The grantee is upper-cased before quoting, so a name typed as scott becomes "SCOTT".
		buf.append('\"' + cbxUsers.getSelectedItem().toString().toUpperCase()
				+ '\"');
		if (chkAdmin.isSelected()) {
			buf.append(" WITH GRANT OPTION");
		}
		String connName = getDBObject().getConnectionName();
		DBUtil dbutil = DBUtil.getInstance(connName);
		dbutil.setRaiseError(true);
		// If the connection lock cannot be taken the grant is skipped, an error is shown and the
		// dialog stays open.
		_lockTaken = Connections.getInstance().lock(connName);
		if (!_lockTaken) {
			MessageDialog.error(this, "The connection is busy with another operation. Please try again.",
					"Grant", null);
		} else {
			try {
				Log.log("GRANTING:" + buf.toString());
				boolean success = dbutil.execute(buf.toString(), (List<Object>) null);
				// The post-process callback runs only when the statement reports success and a
				// callback was supplied.
				if (success && _oapp != null) {
					_oapp.run();
				}
			} finally {
			    // Releasing in finally frees the lock even when the statement throws.
			    Connections.getInstance().unlock(connName);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A missing or empty grantee keeps the dialog open with an error. Otherwise the dialog
		// closes whenever the lock was taken, whatever the statement's result.
		if (cbxUsers.getSelectedItem() != null
				&& cbxUsers.getSelectedItem().toString().length() > 0) {
			performGrant();
			if (_lockTaken) {
				close(e);
			}
		} else {
			MessageDialog.error(this, Messages
					.getString("GrantPrivilegesPanel.21"), Messages
					.getString("GrantPrivilegesPanel.22"), null);
		}
	}
}
