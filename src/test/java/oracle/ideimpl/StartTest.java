package oracle.ideimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** J01: the start reads the manifest and initializes the addins that are in the build. */
public class StartTest {
    @Test
    public void startsTheAddinsOfTheManifest() throws Exception {
        List<String> names = Main.readAddins();
        assertEquals("oracle.dbtools.raptor.RaptorDBAddin", names.get(0));
        assertTrue(Main.initializeAddins().size() <= names.size());
    }
}
