package oracle.dbtools.raptor.dialogs.actions;

import static oracle.dbtools.raptor.SwingComponents.answer;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/**
 * "Toggle PL/Scope" on a connection of an 11g or later server reads the PL/Scope setting the
 * database's parameters hold and says it was on (headless, the host's boxes print to stderr).
 */
public class TogglePLScopeTest {
    @Test
    public void saysTheSettingTheDatabaseHolds() throws Exception {
        // the database's parameters, as the server's v$parameter gives them
        StandInDb.run(StandInDb.open("plscope", "PLSCOPE"), "DROP TABLE IF EXISTS V$PARAMETER",
                      "CREATE TABLE V$PARAMETER (NAME VARCHAR2(80), VALUE VARCHAR2(4000))",
                      "INSERT INTO V$PARAMETER VALUES ('plscope_settings', 'IDENTIFIERS:ALL')");
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", "plscope", "", "HR", "TABLE");
        TogglePLScope action = new TogglePLScope();
        action.setDBObject(new DBObject(DBURLFormatHelper.getURL(folder, "T")));
        // The answer is registered before launch so the box titled PL/Scope gets OK when a display
        // exists.
        Future<String> shown = answer("PL/Scope", JOptionPane.OK_OPTION);
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // stderr goes to a buffer only around launch, because headless the message box text is
        // printed there. Autoflush pushes each print into the buffer.
        System.setErr(new PrintStream(err, true));
        try {
            action.launch();
        } catch (RuntimeException sessionNotAltered) {
            // the stand-in keeps no session parameters
        } finally {
            // This is restored in finally, so a throwing launch does not leave stderr captured for
            // later tests.
            System.setErr(old);
        }
        // Headless, the captured stderr is read. Otherwise the answered box's text is read,
        // waiting at most ten seconds.
        String out = GraphicsEnvironment.isHeadless() ? err.toString() : shown.get(10, TimeUnit.SECONDS);
        // The expected text is the two keyed messages joined with nothing between them.
        assertTrue(out, out.contains(Messages.getString("TogglePLScope.9") + Messages.getString("TogglePLScope.10")));
    }
}
