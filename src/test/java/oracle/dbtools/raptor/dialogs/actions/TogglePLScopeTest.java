package oracle.dbtools.raptor.dialogs.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/**
 * J13: "Toggle PL/Scope" on a connection of an 11g or later server goes on to read the
 * PL/Scope setting instead of stopping with "needs 11g" (headless, the dialogs go to stderr).
 */
public class TogglePLScopeTest {
    @Test
    public void passesVersionCheckOnNewServer() throws Exception {
        StandInDb.open("plscope", "XE");
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", "plscope", "", "HR", "TABLE");
        TogglePLScope action = new TogglePLScope();
        action.setDBObject(new DBObject(DBURLFormatHelper.getURL(folder, "T")));
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            action.launch();
        } finally {
            System.setErr(old);
        }
        String out = err.toString();
        assertFalse(out, out.contains(Messages.getString("TogglePLScope.2")));
        // the stand-in has no V$PARAMETER, as a server without it: the read fails, or it is shown
        assertTrue(out, out.contains(Messages.getString("TogglePLScope.5"))
                   || out.contains(Messages.getString("TogglePLScope.9")));
    }
}
