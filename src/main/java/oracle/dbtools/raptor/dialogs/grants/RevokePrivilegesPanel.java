/*
 * Builds the revoke dialog page for one object. It reads which grantees hold column or table
 * privileges on the object, offers those grantees in the combo, and shows the chosen grantee's
 * privileges on the available side of the shuttle. When the dialog fires its action, a REVOKE
 * statement is built from the shuttle selection or ALL and run under the connection lock; the
 * dialog closes only if that lock was taken. The grantee list and the grantee-to-privileges map
 * are filled once during init and then read by the combo's item listener.
 */
package oracle.dbtools.raptor.dialogs.grants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.javatools.dialogs.MessageDialog;

/**
 * RevokePrivilegesPanel
 */
public class RevokePrivilegesPanel extends PrivilegesInfoPanel implements ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Holds each grantee once, in the order the query first returns it; this becomes the combo
     * order.
     */
    private final List<String> _usersWithGrants = new ArrayList<String>();
    /**
     * Maps each grantee to every privilege row returned for it, so a privilege found in both the
     * column and table views is listed twice.
     */
    private final Map<String, List<String>> _usersPrivs = new HashMap<String, List<String>>();
    private ObjectActionController.ObjectActionPostProcess _oapp;
    /**
     * Rewritten by every performRevoke call and read straight afterwards by actionPerformed.
     */
    private boolean _lockTaken;

    protected RevokePrivilegesPanel(DBObject dbObject, ObjectActionController.ObjectActionPostProcess oapp) {

        super(dbObject);
        _oapp = oapp;
        init();
    }

    protected void init() {
        // The query has to fill both collections before the combo is built from them.
        populateUserGrants();
        ((DefaultComboBoxModel) cbxUsers.getModel()).removeAllElements();
        for (int i = 0; i < _usersWithGrants.size(); i++) {
            ((DefaultComboBoxModel) cbxUsers.getModel()).addElement(_usersWithGrants.get(i));
        }
        // No grantee is preselected and the available list is emptied, so the shuttle stays empty
        // until the user picks someone.
        cbxUsers.setSelectedIndex(-1);
        mdlPrivFrom.removeAllElements();
        // The listener is added only after the combo is filled, so adding the elements does not
        // fire it.
        cbxUsers.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Object o = ((JComboBox) e.getSource()).getSelectedItem();
                // Each selection rebuilds the available list from the map; for example, choosing
                // SCOTT with SELECT and UPDATE rows shows those two entries.
                if (o != null) {
                    String selectedItem = (String) o;
                    try {
                        mdlPrivFrom.removeAllElements();
                        for (int i = 0; i < _usersPrivs.get(selectedItem).size(); i++) {
                            mdlPrivFrom.addElement(_usersPrivs.get(selectedItem).get(i));
                        }
                        lstPrivFrom.updateUI();
                    } catch (Exception e1) {
                        SQLErrorDialog.showErrorDialog(
                                getDBObject().getConnectionName(), null,
                                Messages.getString("RevokePrivilegesPanel.0"), (SQLException)e1);
                    }
                }
            }
        });
    }

    private void populateUserGrants() {
        // Column and table privileges for the same owner and object name are combined with union
        // all, so duplicate rows are kept.
        String sel = "Select GRANTEE, PRIVILEGE  from sys.all_col_privs  where TABLE_SCHEMA = :OWNER  "
                // find column privs
                + "and TABLE_NAME =  :OBJECT_NAME  union all  "
                // find table privs
                + "Select  GRANTEE, PRIVILEGE from sys.all_tab_privs where TABLE_SCHEMA = :OWNER  "
                + "and TABLE_NAME = :OBJECT_NAME";

        Map<String, Object> binds = new HashMap<String, Object>();
        DBObject dbObj = getDBObject();
        // Directories are looked up under the fixed owner from GenericGrantEditor instead of the
        // object's schema.
        if (dbObj.getObjectType().equalsIgnoreCase("DIRECTORY")) {
            binds.put("OWNER", GenericGrantEditor.DIRECTORY_OWNER);
        } else {
            binds.put("OWNER", dbObj.getSchemaName());
        }
        binds.put("OBJECT_NAME", dbObj.getObjectName());
        String connName = dbObj.getConnectionName();
        DBUtil dbutil = DBUtil.getInstance(connName);
        // If the connection lock is busy, the query is skipped and both collections stay empty,
        // leaving the combo with no choices.
        if (Connections.getInstance().lock(connName)) {
            ResultSetWrapper rsw = null;
            try {
                rsw = dbutil.executeQuery(sel, binds);
                ResultSet rs = rsw.getResultSet();
                while (rs.next()) {
                    String usename = rs.getString(1);
                    // Rows for one grantee repeat, so the grantee is added to the list only once
                    // while every privilege row still reaches the map.
                    if (!_usersWithGrants.contains(usename)) {
                        _usersWithGrants.add(usename);
                    }
                    List<String> lst = _usersPrivs.get(usename);
                    if (lst == null) {
                        lst = new ArrayList<String>();
                        _usersPrivs.put(usename, lst);
                    }
                    lst.add(rs.getString(2));
                }
            } catch (Exception e) {
                // After a handled failure, the collections keep whatever rows were read before it.
                ExceptionHandler.handleException(e);
            } finally {
                // The result wrapper is closed and the lock released even when the query throws.
                if (rsw != null) {
                    rsw.close();
                }
                Connections.getInstance().unlock(connName);
            }
        }
    }

    protected void performRevoke() {
        StringBuilder buf = new StringBuilder();
        buf.append("revoke ");
        // As on the grant page, ALL ignores the shuttle; otherwise the selected privileges are
        // joined with commas.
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
        DBObject dbObj = getDBObject();
        // A directory is named without a schema, while other objects are schema-qualified.
        if (dbObj.getObjectType().equalsIgnoreCase("DIRECTORY")) {
            buf.append(" directory ");
            buf.append('\"' + dbObj.getObjectName() + '\"');
        } else {
            buf.append('\"' + dbObj.getSchemaName() + "\"."
                    + "\"" + dbObj.getObjectName() + '\"');
        }
        buf.append(" from ");
        // The grantee is quoted exactly as the dictionary returned it, without any case change,
        // giving for example revoke SELECT on "HR"."EMP" from "SCOTT".
        buf.append("\"" + (String) cbxUsers.getSelectedItem() + "\"");
        String connName = dbObj.getConnectionName();
        DBUtil dbutil = DBUtil.getInstance(connName);
        // A busy lock skips the statement and shows an error, so the dialog stays open for a
        // retry.
        _lockTaken = Connections.getInstance().lock(connName);
        if (!_lockTaken) {
            MessageDialog.error(this, "The connection is busy with another operation. Please try again.",
                    "Revoke", null);
        } else {
            try {
                Log.log("REVOKE:" + buf.toString());
                boolean success = dbutil.execute(buf.toString(), (List<Object>) null);
                if (success && _oapp != null) {
                    _oapp.run();
                }
            } finally {
                Connections.getInstance().unlock(connName);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog closes only when performRevoke obtained the lock, whatever the statement's
        // result.
        performRevoke();
        if (_lockTaken) {
            close(e);
        }
    }
}
