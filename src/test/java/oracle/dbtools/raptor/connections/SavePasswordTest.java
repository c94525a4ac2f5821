package oracle.dbtools.raptor.connections;

import static oracle.dbtools.raptor.SwingComponents.all;
import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.dialogs.conn.ConnectionPrompt;
import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;
import oracle.jdevimpl.db.adapter.PasswordPrompter;

import org.junit.Test;

/**
 * Save in the connection dialog with Save Password unchecked stores the connection without
 * its password, so Connect prompts for it. Needs a display: the dialog sizes itself on the main
 * window.
 */
public class SavePasswordTest {
    @Test
    public void saveWithoutSavePasswordStoresNoPassword() throws Exception {
        // The test is skipped without a display, since the dialog sizes itself on the main window.
        assumeFalse(GraphicsEnvironment.isHeadless());
        typeAndClick("nosavepw", "Save");

        Properties saved = DatabaseConnections.getInstance().getProperties("nosavepw");
        assertEquals("HR", saved.getProperty("user"));
        assertNull(saved.getProperty("password"));
    }

    /** Connect with Save Password unchecked registers the connection without its password too. */
    @Test
    public void connectWithoutSavePasswordStoresNoPassword() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // the prompter the addins' start registers, which the dialog's connect caches the password with
        PasswordPrompter before = DatabaseProviderHelper.getPasswordPrompter();
        // The earlier prompter is restored in finally, so later tests keep it even if this one
        // fails.
        DatabaseProviderHelper.setPasswordPrompter(new ConnectionPrompt());
        try {
            typeAndClick("nosavepwconnect", "Connect");

            Properties saved = DatabaseConnections.getInstance().getProperties("nosavepwconnect");
            assertEquals("HR", saved.getProperty("user"));
            assertNull(saved.getProperty("password"));
            // the connect queued after the dialog closes still opens it, with the typed password
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(Connections.getInstance().isConnectionOpen(
                Connections.ConnectionKey.createConnectionKey("IdeConnections", "nosavepwconnect").getQualifiedName()));
        } finally {
            DatabaseProviderHelper.setPasswordPrompter(before);
        }
    }

    /** Opens the connection dialog, types name, user HR and password hr (Save Password left unchecked), clicks button. */
    private static void typeAndClick(String name, String button) throws Exception {
        // launch does not return until the dialog closes, so it runs on its own thread while this
        // one drives the dialog.
        Thread dialog = new Thread(() -> ConnectionDialog.launch("IdeConnections", null));
        dialog.start();
        ConnectionDialog panel = null;
        // Polls up to 200 times at 50 ms intervals, about 10 seconds, for a showing window that
        // holds the dialog panel.
        for (int i = 0; i < 200 && panel == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                List<ConnectionDialog> found = w.isShowing() ? all(w, ConnectionDialog.class) : null;
                panel = found != null && !found.isEmpty() ? found.get(0) : panel;
            }
        }
        assertNotNull("no connection dialog", panel);
        Window window = SwingUtilities.getWindowAncestor(panel);
        final ConnectionDialog cd = panel;
        SwingUtilities.invokeAndWait(() -> {
            // Relies on the panel's field order: the first text field is the name and the second
            // is the user.
            all(cd, JTextField.class).get(0).setText(name);
            all(cd, JTextField.class).get(1).setText("HR");
            find(cd, JPasswordField.class).setText("hr");
            // Buttons are searched in the whole window, because the Save and Connect buttons are
            // outside the panel.
            for (JButton b : all(window, JButton.class)) {
                if (button.equals(b.getText())) {
                    b.doClick();
                }
            }
            // The window is disposed even if the click left it open, so that launch returns.
            window.dispose();
        });
        // Waits at most 10 seconds for launch to return; the test does not fail here if it does
        // not.
        dialog.join(10000);
    }
}
