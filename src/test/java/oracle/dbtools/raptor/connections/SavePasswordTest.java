package oracle.dbtools.raptor.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Properties;

import oracle.ide.Ide;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.Test;

/**
 * J02, J03: a connection the dialog connects with Save Password unchecked keeps its password for
 * the session, but the store's file (read at the next start) has none, so Connect prompts for it.
 */
public class SavePasswordTest {
    @Test
    public void unsavedPasswordStaysOutOfTheFile() throws Exception {
        // the shared fields as the dialog hands them to the Oracle panel before Connect
        Properties shared = new Properties();
        shared.setProperty("ConnName", "nosavepw");
        shared.setProperty("user", "HR");
        shared.setProperty("password", "hr");
        shared.setProperty("SavePassword", "false");
        OracleConnectionPanel panel = new OracleConnectionPanel();
        panel.setConnectionProperties(shared);

        // registerConnection adds it to the store; the addin saves the store on every change
        DatabaseConnections store = DatabaseConnections.getInstance();
        store.addConnection("nosavepw", panel.getConnectionProperties());
        store.saveConnections();

        assertEquals("hr", store.getProperties("nosavepw").getProperty("password"));
        File file = new File(Ide.getUserSettingsDirectory(), "connections.xml");
        Properties read = DatabaseConnections.getPrivateInstance(file.toURI().toURL()).getProperties("nosavepw");
        assertEquals("HR", read.getProperty("user"));
        assertNull(read.getProperty("password"));
    }
}
