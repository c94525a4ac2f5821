package oracle.ideimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import oracle.dbtools.raptor.controls.grid.ERSTModelHook;
import oracle.dbtools.raptor.controls.grid.OracleERSTM;
import oracle.dbtools.raptor.controls.grid.OracleRSTModel;
import oracle.dbtools.raptor.controls.grid.RSTModelHook;

import org.junit.Test;

/** J01: the start hands the manifest's hooks to their handlers and initializes its addins. */
public class StartTest {
    @Test
    public void handsTheManifestHooksToTheirHandlers() throws Exception {
        assertEquals("oracle.dbtools.raptor.RaptorDBAddin", Main.readAddins().get(0));
        Main.processHooks();
        assertEquals(OracleRSTModel.class, RSTModelHook.getRSTModel("oracle.jdbc.OracleDriver"));
        assertEquals(OracleERSTM.class, ERSTModelHook.getRSTModel("oracle.jdbc.OracleDriver"));
    }

    /** Needs a display: the addins build on the main window. */
    @Test
    public void initializesEveryAddinOfTheManifest() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Main.processHooks();
        assertEquals(Main.readAddins().size(), Main.initializeAddins().size());
    }
}
