package oracle.dbtools.raptor.connections;

import static oracle.dbtools.raptor.SwingComponents.all;
import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.Test;

/**
 * J02: Save in the connection dialog with Save Password unchecked stores the connection without
 * its password, so Connect prompts for it. Needs a display: the dialog sizes itself on the main
 * window.
 */
public class SavePasswordTest {
    @Test
    public void saveWithoutSavePasswordStoresNoPassword() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Thread dialog = new Thread(() -> ConnectionDialog.launch("IdeConnections", null));
        dialog.start();
        ConnectionDialog panel = null;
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
            // name, user and password as typed; Save Password left unchecked
            all(cd, JTextField.class).get(0).setText("nosavepw");
            all(cd, JTextField.class).get(1).setText("HR");
            find(cd, JPasswordField.class).setText("hr");
            for (JButton b : all(window, JButton.class)) {
                if ("Save".equals(b.getText())) {
                    b.doClick();
                }
            }
            window.dispose();
        });
        dialog.join(10000);

        Properties saved = DatabaseConnections.getInstance().getProperties("nosavepw");
        assertEquals("HR", saved.getProperty("user"));
        assertNull(saved.getProperty("password"));
    }
}
