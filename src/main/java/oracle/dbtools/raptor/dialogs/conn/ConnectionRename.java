/*
 * Renames a saved database connection from a menu action. launch checks whether the selected
 * connection is open and, while holding the Connections lock, asks the user to close it before
 * going on. showPanel then opens a one-field dialog whose action listener validates the new name
 * and calls renameConnection against the named store. The dialog is disposed on success, or a
 * duplicate-name error is shown. dlg, gName and oName are set by showPanel and read later by that
 * listener, so showPanel must run before any dialog button fires.
 */
package oracle.dbtools.raptor.dialogs.conn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.log.LogManager;
import oracle.ide.model.Element;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

public class ConnectionRename extends AbstractMenuAction {
    private static final long serialVersionUID = 1L;
    private JEWTDialog      dlg;
    /**
     * Recreated on each showPanel call; the listener and validateInput read whichever field the
     * latest call built.
     */
    private JTextField      gName   = null;
    private String oName;
    
    /**
     * Ensure that we have a valid name for the rename action
     */
    public boolean validateInput() {
        boolean valid = true;
        // A name of only whitespace, such as "   ", fails here; the reason goes to the IDE log
        // window, not to the dialog.
        if ((gName.getText()==null) || (gName.getText().trim().length()==0)) {
            LogManager.getIdeLogWindow().log(Messages.getString("ConnectionRename.0"));
            valid = false;
        }
        return valid;
    }
    
    public void showPanel(String oldName, final String storeName) {
        this.oName = oldName;
        final PropertyPanel panel = new PropertyPanel();
        final String title = Messages.getString("ConnectionRename.1");
        final String lbl   = Messages.getString("ConnectionRename.2");

        gName = new JTextField();
        gName.setColumns(30);
        gName.setEditable(true);
        gName.setBorder(new LineBorder(Color.black, 1));
        gName.setText(oldName);
        panel.addComp(lbl, gName);

        // dialog button flags
        dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, title, 10);

        // handle the dialog buttons
        dlg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Exactly empty text returns without logging anything and leaves the dialog open;
                // text of spaces only still reaches validateInput.
                if (gName.getText().equals(""))
                    return;
                if (validateInput()) {
                    // A false result means the store already holds a connection under the new
                    // name, so the dialog stays open behind the error message.
                    Boolean succesfullRenaming = renameConnection(oName, gName.getText(), storeName);
                    if (succesfullRenaming.booleanValue())
                        dlg.dispose();
                    else 
                       MessageDialog.error(Ide.getMainWindow(), Messages.getString("ConnectionRename.4"),Messages.getString("ConnectionRename.5"), "f1_connectionnamedup_html");
                }
            }
        });

        // size and show the dialog
        final Dimension pSize = panel.getPreferredSize();
        // The dialog is sized to the panel's preferred size plus 100 pixels each way, so a 300x40
        // panel gives a 400x140 dialog.
        final int height = (int)pSize.getHeight()+100;
        final int width = (int)pSize.getWidth()+100;
        dlg.setSize(width,height);
        dlg.setPreferredSize(width, height);
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible(true);
    }
    
    boolean renameConnection(String oldName, String newName, String storeName) {
        
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getStore(storeName);

        try {
            // Any existing entry under newName refuses the rename; keeping the same name also
            // returns false, since the old entry is found.
            if (store.getProperties(newName)!=null) {
                return false;
            }
            // The old connection's properties are stored under the new name in the same store.
            store.updateConnection(oldName, newName, store.getProperties(oldName));
        } catch (ConnectionException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
        }
        return true;
    }
    
	public void setArgs(String args) {
	}

	public void launch() {
        boolean proceed = true;
        DBObject obj = getDBObject();
        Element el = obj.getElement();
        if (el instanceof DatabaseConnection) {
            DatabaseConnection cobj = (DatabaseConnection) el;
            if (cobj.isConnectionOpen()) {
                Connection conn = null;
                try {
                    conn = cobj.getConnection();
                    // From here only a successful close sets proceed back to true, so a refused
                    // lock, a declined confirmation or a failed close all skip the rename dialog.
                    proceed = false; // require connection is actually closed in following code
                    
                    Connections connections = Connections.getInstance();
                    // synchronize closing this connection with others
                    if (connections.lock(conn, true)) {
                        try {
                            // ask before closing the open connection
                            String msg = CreateDialogArb.format("CONN_RENAME_OPEN_CONN", cobj.getConnectionName());
                            String title = CreateDialogArb.getString("CONN_RENAME_OPEN_TITLE");
                            if (MessageDialog.confirm(null, msg, title, null)) {
                                if (connections.closeConnection(cobj.getQualifiedConnectionName())) {
                                    proceed = true;
                                }
                                else {
                                    msg = CreateDialogArb.format("CONN_RENAME_CANNOT_CLOSE", cobj.getConnectionName());
                                    title = CreateDialogArb.getString("CONN_RENAME_CANNOT_CLOSE_TITLE");
                                    MessageDialog.critical(null, msg, title, null);
                                }
                            }
                        } finally {
                            // release the lock
                            connections.unlock(conn);
                        }
                    }
                } catch (IOException ioe) {
                    // no connection so move on
                }
            }
        }
        if (proceed) {
            // rename
            String connName = obj.getObjectName();
            // The object name is split into the bare connection name shown in the field and the
            // store name that renameConnection looks the connection up in.
            showPanel(Connections.getConnectionName(connName), Connections.getStoreName(connName));
        }
	}
}
