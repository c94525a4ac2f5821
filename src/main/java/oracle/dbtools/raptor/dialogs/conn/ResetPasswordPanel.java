/*
 * Prompts for a new password, used to reset an expired one, in a one-page dialog that shows the
 * user name and asks for the password twice. promptForNewPassword fills the user field from the
 * given Properties and shows the dialog. When the dialog closes with true, commit checks both
 * fields and stores the password in the same Properties. A failed check vetoes the close, so the
 * dialog stays open for another try. Cancelling the dialog raises SQLException.
 */
package oracle.dbtools.raptor.dialogs.conn;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class ResetPasswordPanel extends DefaultTraversablePanel {
    private JTextField user = new JTextField();
    private JPasswordField passwd = new JPasswordField();
    private JPasswordField confirmpasswd = new JPasswordField();

    /**
     * Setup failures are logged as warnings and not rethrown, so the panel can come up partly
     * built.
     */
    public ResetPasswordPanel() {
        try {
            jbInit();
            HelpSystem.getHelpSystem().registerTopic(this, "f1_reset_expired_password_html");
        } catch (Exception ex) {
            Logger logger = Logger.getLogger(getClass().getName());
            // Uses the top stack frame of the exception as the log message.
            logger.log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
        }
    }

    private void jbInit() {
        setLayout(new GridBagLayout());

        // construct all components.
        JLabel nameLabel = new JLabel();
        JLabel passwdLabel = new JLabel();
        JLabel confirmLabel = new JLabel();
        // Set the labels and mnemonics of the components created above:
        ResourceUtils.resLabel(nameLabel, user, CreateDialogArb.getString(573));
        ResourceUtils.resLabel(passwdLabel, passwd, CreateDialogArb.getString(584));
        ResourceUtils.resLabel(confirmLabel, confirmpasswd,
                               CreateDialogArb.getString(585));

        user.setColumns(30);

        // add components to the container
        add(new JLabel(CreateDialogArb.getString(583)), new GridBagConstraints(0, 1, 0, 1,
                                                                                                             0,
                                                                                                             0,
                                                                                                             GridBagConstraints.WEST,
                                                                                                             GridBagConstraints.NONE,
                                                                                                             new Insets(0,
                                                                                                                        0,
                                                                                                                        0,
                                                                                                                        0),
                                                                                                             0, 0));


        // Labels sit in column 0 and fields in column 1 of the same rows; the top insets grow 5,
        // 10 and 15 on both sides so each pair stays aligned.
        add(nameLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(5, 0, 0, 5), 0, 0));
        add(passwdLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(10, 0, 0, 5), 0, 0));
        add(confirmLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 new Insets(15, 0, 0, 5), 0, 0));
        add(user, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                         new Insets(5, 0, 0, 0), 0, 0));
        add(passwd, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 0, 0, 0), 0, 0));
        add(confirmpasswd, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 0), 0, 0));
    }

    /**
     * A missing "user" property leaves the field empty; commit never reads this field back.
     */
    public void init(Properties desc) {
        String user = desc.getProperty("user");
        this.user.setText((user != null) ? user : "");
    }

    /**
     * Runs the dialog on the calling thread and returns only after it closes.
     */
    public static void promptForNewPassword(Properties desc) throws SQLException {
        final ResetPasswordPanel promptPanel = new ResetPasswordPanel();
        promptPanel.init(desc);

        JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(promptPanel,
                                                                        promptPanel.getInitialFocus(),
                                                                        CreateDialogArb.getString(582));

        dialog.setResizable(true);


        // Commit the panel when the dialog closes; a failed validation
        // vetoes the close.
        dialog.addVetoableChangeListener(new VetoableChangeListener() {
                // Only a "closed" change to TRUE triggers validation; any other property change
                // passes without a veto.
                public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
                    if ("closed".equals(e.getPropertyName()) &&
                        (Boolean.TRUE.equals(e.getNewValue()))) {
                        try {
                            promptPanel.commit(desc);
                        } catch (TraversalException te) {
                            te.showMessageDialog(promptPanel);
                            // Throwing here after the message is shown keeps the dialog open with
                            // the user's input.
                            throw new PropertyVetoException("no", e); // to veto the dispose.
                        }
                    }
                }
            });


        // A false result from runDialog means the dialog was not accepted, and it is reported to
        // the caller as SQLException.
        if (!WizardLauncher.runDialog(dialog)) {
            throw new SQLException(CreateDialogArb.getString(588));
        }
    }

    /**
     * Focus starts on the password field because the user name is already filled in.
     */
    private JTextField getInitialFocus() {
        return passwd;
    }

    /**
     * Both values are trimmed before they are checked, so whitespace-only input counts as empty,
     * and "  abc " matches "abc". desc is changed only when both fields are non-empty and equal.
     */
    public void commit(Properties desc) throws TraversalException {

        // get password string from passwdField.
        char[] chars = passwd.getPassword();
        String password = ((chars != null) ? new String(chars) : new String()).trim();
        // An empty password fails before the confirmation field is looked at.
        if (password.length() == 0) {
            // clear the password field
            passwd.setText("");
            throw new TraversalException(CreateDialogArb.getString(577));
        }

        // get confirm password string from confirmpasswdField.
        char[] chars2 = confirmpasswd.getPassword();
        String confirmpassword = ((chars2 != null) ? new String(chars2) : new String()).trim();
        if (confirmpassword.length() == 0) {
            confirmpasswd.setText("");
            throw new TraversalException(CreateDialogArb.getString(586));
        }

        // check both password and confirmpassword matched
        if (!password.equals(confirmpassword)) {
            // On a mismatch both fields keep their text, and desc is left as it was.
            throw new TraversalException(CreateDialogArb.getString(587));
        } else {
            // password and confirmpassword matched, save the password to the descriptor
            desc.setProperty("OCINewPassword", password);
        }
    }
}
