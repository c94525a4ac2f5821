package oracle.ideimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.Test;

/** The start initializes every addin of the manifest. Needs a display: the addins build on the main window. */
public class StartTest {
    @Test
    public void initializesEveryAddinOfTheManifest() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Main.processHooks();
        // Only counts are compared: the test passes when as many addins initialize as the manifest
        // lists.
        assertEquals(Main.readAddins().size(), Main.initializeAddins().size());
    }
}
