package oracle.dbtools.raptor.navigator;

import static oracle.dbtools.raptor.SwingComponents.answer;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.Test;

/**
 * The host's Delete on a connection node, confirmed (headless, the question is
 * answered yes; with a display, the test answers it), disconnects it and removes it from its store.
 */
public class DeleteConnectionTest {
    @Test
    public void deleteClosesAndRemovesTheConnection() throws Exception {
        // Opened, so the connection is both in the store and open before the delete.
        StandInDb.open("navdel", "XE");
        DatabaseConnection node = Databases.getConnectionNode("navdel", true);
        IdeAction delete = IdeAction.get(Ide.findCmdID("Delete"));
        Context ctx = Context.newIdeContext(node);
        DatabaseNavigatorController controller = new DatabaseNavigatorController(null);

        // Update has to enable Delete for a connection node.
        assertTrue(controller.update(delete, ctx));
        assertTrue(delete.isEnabled());
        // The answer is registered before the event, so the confirmation finds it.
        answer("navdel", JOptionPane.YES_OPTION);
        assertTrue(controller.handleEvent(delete, ctx));
        // Both effects are checked: closed, and gone from the store.
        assertFalse(Connections.getInstance().isConnectionOpen("navdel"));
        assertFalse(DatabaseConnections.getInstance().connectionExists("navdel"));
    }
}
