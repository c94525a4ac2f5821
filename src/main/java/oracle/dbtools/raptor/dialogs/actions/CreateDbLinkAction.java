/*
 * Builds a small Swing form for creating a database link from a saved connection, then runs the
 * matching CREATE DATABASE LINK statement. launch lays out the form and shows it. If the user
 * accepts, it reads the chosen connection's host, port, service, user and password, asking for a
 * password when none is stored. It then assembles the SQL and executes it. SQL errors are shown in
 * message dialogs, and any other exception is rethrown unchecked.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.layout.VerticalFlowLayout;

public class CreateDbLinkAction extends AbstractMenuAction {



	@Override
	public void launch() {
		
		String title = Messages.getString("CreateDbLinkAction.0"); //$NON-NLS-1$
		JLabel     connNameLabel = null;
		JLabel     linkNameLabel = null;
		JTextField linkNameField = null;
		JRadioButton publicButton= null;
		// Row counter for the grid. It is bumped after the second cell of each row, so each label
		// and its control share a row: connection on row 0, link name on row 1, public button on
		// row 2.
		int        constraintIdx = 0;
		
		JPanel dlg = new JPanel(new GridBagLayout());
	    
		DBConnectionComboBox conComboBox = null;
	    connNameLabel = new JLabel(Messages.getString("CreateDbLinkAction.1")); //$NON-NLS-1$
	    conComboBox = new DBConnectionComboBox();
	    linkNameLabel = new JLabel(Messages.getString("CreateDbLinkAction.2")); //$NON-NLS-1$
	    linkNameField = new JTextField();
	    publicButton = new JRadioButton(Messages.getString("CreateDbLinkAction.3")); //$NON-NLS-1$
	    // The ipadx of 38 widens the label column.
	    dlg.add(connNameLabel, new GridBagConstraints(0, constraintIdx, 1, 1, 0.0d,
                0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(1, 1, 0, 0), 38, 0));
	    dlg.add(conComboBox.getJComboBox(),
                new GridBagConstraints(1, constraintIdx++, 1, 1, 0.0d, 0.0d,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(1, 1, 0, 0), 0, 0));
	    dlg.add(linkNameLabel, new GridBagConstraints(0, constraintIdx, 1, 1, 0.0d,
                0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(1, 1, 0, 0), 38, 0));
        // A weightx of 1.0 lets the name field take any extra width, and the ipadx of 151 gives it
        // a usable minimum width.
        dlg.add(linkNameField,
                new GridBagConstraints(1, constraintIdx++, 1, 1, 1.0d, 0.0d,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(1, 1, 0, 0), 151, 0));
        // The last row, so the counter is not advanced again.
        dlg.add(publicButton,
                new GridBagConstraints(0, constraintIdx, 1, 1, 1.0d, 0.0d,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
	                                    new Insets(1, 1, 0, 0), 151, 0));

	    
	    // Returns whether the user accepted the dialog; when it is false, launch ends without
	    // touching the database.
	    boolean response = OnePageWizardDialogFactory.runDialog(dlg, linkNameField, title);

	    String sqlStr = null;
	    if (response){
	    	try {
				String item = conComboBox.getCurrentConnectionName();  
	    		    		
	    		Properties prop = Connections.getInstance().getConnectionInfo(item);
			    String host     = prop.getProperty(Messages.getString("CreateDbLinkAction.4")); //$NON-NLS-1$
			    String port     = prop.getProperty(Messages.getString("CreateDbLinkAction.5")); //$NON-NLS-1$
			    String service = prop.getProperty(Messages.getString("CreateDbLinkAction.6")); //$NON-NLS-1$
			    String user    = prop.getProperty(Messages.getString("CreateDbLinkAction.7")); //$NON-NLS-1$
			    String password = prop.getProperty(Messages.getString("CreateDbLinkAction.8")); //$NON-NLS-1$
				// ask for the password if the connection does not store one
				if (password == null) {
					String msg = Messages.getString("CreateDbLinkAction.9"); //$NON-NLS-1$
					JPanel passwordPanel = new JPanel(new VerticalFlowLayout());
					passwordPanel.add(new JLabel(Messages.getString("CreateDbLinkAction.10"))); //$NON-NLS-1$
					JTextField txtField = new JTextField();
					passwordPanel.add(txtField);
					if (OnePageWizardDialogFactory.runDialog(passwordPanel, txtField,msg)){
						password = txtField.getText();
			            
					} else {
						// Cancelling the password prompt ends the action before any SQL is built
						// or run.
						return;
					}
				}
			    // Adds the PUBLIC keyword only when the button is selected; the surplus spaces do
			    // not change the statement.
			    String global = publicButton.isSelected()?" public ":" ";  //$NON-NLS-1$ //$NON-NLS-2$
				// The password is wrapped in double quotes with each embedded double quote
				// doubled, so ab"c becomes "ab""c". The link name and user are inserted as they
				// stand.
				sqlStr = "CREATE " + global + " DATABASE LINK "+linkNameField.getText()+" CONNECT TO "+user+" IDENTIFIED BY \""+password.replace("\"", "\"\"")+"\""+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
						" USING" + //$NON-NLS-1$
						" '(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST="+host+")(PORT="+port+"))(CONNECT_DATA=(SID="+service+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						")))'"; //$NON-NLS-1$
				// The link is created through the connection of this action's current object. The
				// combo box only supplies the details of the far side.
				Statement st = getDBObject().getDatabase().getConnection().createStatement();
				st.execute(sqlStr);
				st.close();
			} catch (SQLException e) {
					// Error code 2011 shows the server message under its own title. Every other
					// SQL error uses the statement text as the message and the error text as the
					// title.
					if (e.getErrorCode() == 2011){
						MessageDialog.error(Ide.getMainWindow(), e.getMessage(), Messages.getString("CreateDbLinkAction.22"), null); //$NON-NLS-1$
					} else {
						MessageDialog.error(Ide.getMainWindow(), sqlStr,e.getMessage(),null);
					}
			} catch (Exception e) {
				// Wraps the failure keeping only its message text.
				throw new RuntimeException(e.getMessage());
			}
		}
	}
}
