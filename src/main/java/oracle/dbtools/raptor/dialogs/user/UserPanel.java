/*
 * Lays out the user-settings form on a GridBagLayout: the user name, the password and its
 * confirmation, flags for password expired, account locked and editions, and combo boxes for the
 * default and temporary tablespaces. The editing controls are public fields, so the code that
 * hosts the panel fills and reads them directly, and the panel has no load or save logic of its
 * own. The rows run 0 for the name, 2 and 8 for separators, 3 and 4 for the passwords, 5 to 7 for
 * the check boxes, and 9 and 10 for the tablespaces. Row 1 stays empty. The only behaviour is a
 * match check run when the confirmation field loses focus.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import oracle.dbtools.db.Messages;
import oracle.ide.help.HelpSystem;

public class UserPanel extends JPanel {

    /**
     * Created empty. Items are added and chosen by the panel's host.
     */
    public JComboBox tempTablespace;

    public JComboBox defTablespace;

    public JPasswordField userPass2;

    public JPasswordField userPass1;

    public JTextField userName;

    public JCheckBox accountLocked;

    public JCheckBox editionEnabled;

    public JCheckBox passExpired;

    private static final long serialVersionUID = 1L;

    /**
     * editEnabled only sets whether the editions check box can be used. It does not change its
     * checked state.
     */
    public UserPanel(boolean editEnabled) {
        super();
        // Ties the context help topic to this panel.
        HelpSystem.getHelpSystem().registerTopic(this,"f1_userdialoguser_html");
        setLayout(new GridBagLayout());
        JLabel jLabel1 = new JLabel();
        jLabel1.setText(Messages.getString("UserPanel.1"));
        GridBagConstraints gbc_jLabel1 = new GridBagConstraints();
        gbc_jLabel1.insets = new Insets(10, 10, 0, 0);
        gbc_jLabel1.fill = GridBagConstraints.HORIZONTAL;
        gbc_jLabel1.anchor = GridBagConstraints.WEST;
        gbc_jLabel1.ipadx = 15;
        gbc_jLabel1.gridy = 0;
        gbc_jLabel1.gridx = 0;
        add(jLabel1, gbc_jLabel1);
        userName = new JTextField();
        // The label text is reused as the accessible name, so the unlabeled field is announced the
        // same way it reads on screen.
        userName.getAccessibleContext().setAccessibleName(Messages.getString("UserPanel.1"));
        GridBagConstraints gbc_userName = new GridBagConstraints();
        gbc_userName.insets = new Insets(10, 0, 0, 0);
        gbc_userName.fill = GridBagConstraints.HORIZONTAL;
        gbc_userName.anchor = GridBagConstraints.NORTHWEST;
        gbc_userName.gridy = 0;
        gbc_userName.gridx = 1;
        add(userName, gbc_userName);
        JSeparator jSeparator1 = new JSeparator();
        GridBagConstraints gbc_jSeparator1 = new GridBagConstraints();
        gbc_jSeparator1.weightx = 0d;
        gbc_jSeparator1.insets = new Insets(5, 0, 5, 0);
        gbc_jSeparator1.anchor = GridBagConstraints.SOUTH;
        gbc_jSeparator1.fill = GridBagConstraints.HORIZONTAL;
        // Spans three columns, one more than the two used by labels and fields.
        gbc_jSeparator1.gridwidth = 3;
        gbc_jSeparator1.gridy = 2;
        gbc_jSeparator1.gridx = 0;
        this.add(jSeparator1, gbc_jSeparator1);
        JLabel jLabel2 = new JLabel();
        GridBagConstraints gbc_jLabel2 = new GridBagConstraints();
        gbc_jLabel2.insets = new Insets(0, 10, 0, 0);
        gbc_jLabel2.fill = GridBagConstraints.HORIZONTAL;
        gbc_jLabel2.anchor = GridBagConstraints.WEST;
        gbc_jLabel2.ipadx = 15;
        gbc_jLabel2.gridy = 3;
        gbc_jLabel2.gridx = 0;
        add(jLabel2, gbc_jLabel2);
        jLabel2.setText(Messages.getString("UserPanel.2"));
        userPass1 = new JPasswordField();
        userPass1.getAccessibleContext().setAccessibleName(Messages.getString("UserPanel.2"));
        GridBagConstraints gbc_userPass1 = new GridBagConstraints();
        gbc_userPass1.insets = new Insets(0, 0, 2, 0);
        gbc_userPass1.fill = GridBagConstraints.HORIZONTAL;
        gbc_userPass1.anchor = GridBagConstraints.NORTHWEST;
        gbc_userPass1.gridy = 3;
        gbc_userPass1.gridx = 1;
        add(userPass1, gbc_userPass1);
        JLabel jLabel3 = new JLabel();
        jLabel3.setText(Messages.getString("UserPanel.3"));
        GridBagConstraints gbc_jLabel3 = new GridBagConstraints();
        gbc_jLabel3.insets = new Insets(0, 10, 0, 0);
        gbc_jLabel3.fill = GridBagConstraints.HORIZONTAL;
        gbc_jLabel3.anchor = GridBagConstraints.WEST;
        gbc_jLabel3.ipadx = 15;
        gbc_jLabel3.gridy = 4;
        gbc_jLabel3.gridx = 0;
        add(jLabel3, gbc_jLabel3);
        userPass2 = new JPasswordField();
        userPass2.getAccessibleContext().setAccessibleName(Messages.getString("UserPanel.3"));
        // Checks the confirmation as soon as focus leaves it rather than when the form is
        // submitted.
        userPass2.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                String pass1 = new String(userPass1.getPassword());
                String pass2 = new String(userPass2.getPassword());
                // Both values are rebuilt from char arrays and compared as strings. Two empty
                // fields count as a match, so leaving both blank passes.
                if (!pass1.equals(pass2)) {
                    JOptionPane.showMessageDialog(e.getComponent(), Messages.getString("UserDialog.16"),
                            Messages.getString("UserDialog.17"), JOptionPane.ERROR_MESSAGE);
                    // On a mismatch both fields are cleared and focus returns to the first one, so
                    // the user must type the password twice again.
                    userPass2.setText("");
                    userPass1.setText("");
                    userPass1.requestFocus();
                }
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });
        GridBagConstraints gbc_userPass2 = new GridBagConstraints();
        gbc_userPass2.fill = GridBagConstraints.HORIZONTAL;
        gbc_userPass2.anchor = GridBagConstraints.NORTHWEST;
        gbc_userPass2.gridy = 4;
        gbc_userPass2.gridx = 1;
        add(userPass2, gbc_userPass2);
        passExpired = new JCheckBox();
        passExpired.setText(Messages.getString("UserPanel.4"));
        
        GridBagConstraints gbc_passExpired = new GridBagConstraints();
        // The right inset of 105 keeps this check box from widening its two columns.
        gbc_passExpired.insets = new Insets(0, 10, 0, 105);
        gbc_passExpired.anchor = GridBagConstraints.SOUTHWEST;
        gbc_passExpired.gridwidth = 2;
        gbc_passExpired.gridy = 5;
        gbc_passExpired.gridx = 0;
        this.add(passExpired, gbc_passExpired);
        
        accountLocked = new JCheckBox();
        accountLocked.setText(Messages.getString("UserPanel.5"));
        GridBagConstraints gbc_accountLocked = new GridBagConstraints();
        gbc_accountLocked.insets = new Insets(0, 10, 0, 0);
        gbc_accountLocked.anchor = GridBagConstraints.NORTHWEST;
        gbc_accountLocked.gridwidth = 2;
        gbc_accountLocked.gridy = 6;
        gbc_accountLocked.gridx = 0;
        add(accountLocked, gbc_accountLocked);
        editionEnabled = new JCheckBox();
        // Disabling only greys the box out. Any checked state set by the host is kept.
        editionEnabled.setEnabled(editEnabled);
        editionEnabled.setText(Messages.getString("UserPanel.8"));
        GridBagConstraints gbc_editionEnabled = new GridBagConstraints();
        gbc_editionEnabled.insets = new Insets(0, 10, 0, 0);
        gbc_editionEnabled.anchor = GridBagConstraints.NORTHWEST;
        gbc_editionEnabled.gridwidth = 2;
        gbc_editionEnabled.gridy = 7;
        gbc_editionEnabled.gridx = 0;
        add(editionEnabled, gbc_editionEnabled);
        JSeparator jSeparator2 = new JSeparator();
        GridBagConstraints gbc_jSeparator2 = new GridBagConstraints();
        // The only component with weightx 1, so it takes up extra width in its columns.
        gbc_jSeparator2.weightx = 1d;
        gbc_jSeparator2.weighty = 0d;
        gbc_jSeparator2.insets = new Insets(5, 0, 5, 0);
        gbc_jSeparator2.fill = GridBagConstraints.HORIZONTAL;
        gbc_jSeparator2.anchor = GridBagConstraints.WEST;
        gbc_jSeparator2.gridwidth = 3;
        gbc_jSeparator2.gridy = 8;
        gbc_jSeparator2.gridx = 0;
        this.add(jSeparator2, gbc_jSeparator2);
        JLabel jLabel7 = new JLabel();
        jLabel7.setText(Messages.getString("UserPanel.6"));
        GridBagConstraints gbc_jLabel7 = new GridBagConstraints();
        gbc_jLabel7.insets = new Insets(0, 10, 0, 0);
        gbc_jLabel7.anchor = GridBagConstraints.WEST;
        gbc_jLabel7.gridy = 9;
        gbc_jLabel7.gridx = 0;
        add(jLabel7, gbc_jLabel7);
        defTablespace = new JComboBox();
        defTablespace.getAccessibleContext().setAccessibleName(Messages.getString("UserPanel.6"));
        // Sets this panel as the combo box's accessible parent.
        defTablespace.getAccessibleContext().setAccessibleParent(this);
        GridBagConstraints gbc_defTablespace = new GridBagConstraints();
        gbc_defTablespace.insets = new Insets(0, 0, 2, 0);
        gbc_defTablespace.fill = GridBagConstraints.HORIZONTAL;
        gbc_defTablespace.anchor = GridBagConstraints.NORTHWEST;
        gbc_defTablespace.gridy = 9;
        gbc_defTablespace.gridx = 1;
        add(defTablespace, gbc_defTablespace);
        JLabel jLabel8 = new JLabel();
        jLabel8.setText(Messages.getString("UserPanel.7"));
        GridBagConstraints gbc_jLabel8 = new GridBagConstraints();
        gbc_jLabel8.anchor = GridBagConstraints.NORTH;
        gbc_jLabel8.insets = new Insets(3, 10, 0, 10);
        gbc_jLabel8.gridy = 10;
        gbc_jLabel8.gridx = 0;
        add(jLabel8, gbc_jLabel8);
        tempTablespace = new JComboBox();
        tempTablespace.getAccessibleContext().setAccessibleName(Messages.getString("UserPanel.7"));
        GridBagConstraints gbc_tempTablespace = new GridBagConstraints();
        // weighty 1 on the last row takes up extra height, which keeps every row above it pinned
        // to the top.
        gbc_tempTablespace.weighty = 1d;
        gbc_tempTablespace.weightx = 0d;
        gbc_tempTablespace.fill = GridBagConstraints.HORIZONTAL;
        gbc_tempTablespace.anchor = GridBagConstraints.NORTHWEST;
        gbc_tempTablespace.gridy = 10;
        gbc_tempTablespace.gridx = 1;
        add(tempTablespace, gbc_tempTablespace);

    }

}
