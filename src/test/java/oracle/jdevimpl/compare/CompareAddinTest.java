/*
 * Exercises the compare addin's actions, looked up by command name, against selections built from
 * files in a temporary directory. It checks when each action is enabled and that performing an
 * action returns true. setUp skips the whole class when no display is present. It then sets the
 * JNDI initial context factory to HostNaming, creates the directory and initializes the addin
 * once. select wraps files as TextNode elements with file or directory URLs, and write creates
 * files with their parent directories. tearDown disposes every frame left open.
 */
package oracle.jdevimpl.compare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.HostNaming;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Compare With Each Other" on two selected files: the addin offers it only for two comparable
 * existing files (or two directories) and runs the compare, which opens the side-by-side view.
 * The addin needs the main window, so the test runs only with a display (e.g. under xvfb-run).
 */
public class CompareAddinTest {
    /**
     * Initialized once in setUp and shared by both tests.
     */
    private static CompareAddin s_addin;
    private static File s_dir;

    @BeforeClass
    public static void setUp() throws Exception {
        // A failed assumption in a BeforeClass method marks every test in the class as skipped
        // rather than failed.
        Assume.assumeFalse("the addin needs the main window", GraphicsEnvironment.isHeadless());
        // the addin binds its viewer by name in the host's naming service
        System.setProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY, HostNaming.class.getName());
        s_dir = Files.createTempDirectory("compare").toFile();
        s_addin = new CompareAddin();
        s_addin.initialize();
    }


    @AfterClass
    public static void tearDown() {
        // Disposes every frame open at the end, including any compare views the tests opened.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    private static Context select(File... files) {
        Element[] sel = new Element[files.length];
        for (int i = 0; i < files.length; i++) {
            // A path that does not exist is not a directory, so it gets a file URL; that is how
            // the missing-file case below is built.
            sel[i] = new TextNode(files[i].isDirectory() ? URLFactory.newDirURL(files[i].getPath())
                                                         : URLFactory.newFileURL(files[i].getPath()));
        }
        Context c = new Context();
        c.setSelection(sel);
        return c;
    }

    private static File write(String name, String text) throws Exception {
        File f = new File(s_dir, name);
        // Creates subdirectories named in the path, such as a, b or root/sub, and leaves existing
        // ones as they are.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void comparesTwoFilesOrTwoDirectories() throws Exception {
        File left = write("a/left.sql", "select 1 from dual;\nselect 2 from dual;\n");
        File right = write("b/right.sql", "select 1 from dual;\nselect 3 from dual;\n");
        File missing = new File(s_dir, "gone.sql");
        // The command name must match the one under which initialize registered the action.
        IdeAction eachOther = IdeAction.find(Ide.findOrCreateCmdID("compare.CompareEachOther"));

        Context both = select(left, right);
        // updateAction must run with the new context before isEnabled, since isEnabled is then
        // read without a context.
        assertTrue(eachOther.updateAction(both));
        assertTrue("two SQL files can be compared", eachOther.isEnabled());
        assertTrue("the compare runs", eachOther.performAction(both));

        // The parents are s_dir/a and s_dir/b, each holding one file.
        Context dirs = select(left.getParentFile(), right.getParentFile());
        eachOther.updateAction(dirs);
        assertTrue("two directories can be compared", eachOther.isEnabled());
        assertTrue("the directory compare runs", eachOther.performAction(dirs));

        // s_dir is a directory and left is a file, so the kinds differ.
        eachOther.updateAction(select(left, s_dir));
        assertFalse("a file and a directory", eachOther.isEnabled());
        // missing is never written, so its file does not exist.
        eachOther.updateAction(select(left, missing));
        assertFalse("a file that does not exist", eachOther.isEnabled());
        // A single selected element.
        eachOther.updateAction(select(left));
        assertFalse("one file alone", eachOther.isEnabled());
    }

    @Test
    public void offersCompareWithOtherForADirectoryFolder() throws Exception {
        write("root/sub/one.sql", "select 1 from dual;\n");
        IdeAction other = IdeAction.find(Ide.findOrCreateCmdID("compare.CompareOther"));
        // the folder has no URL of its own: it stands for sub under its root directory
        RelativeDirectoryContextFolder folder = new RelativeDirectoryContextFolder("sub",
            Collections.singletonList(URLFactory.newDirURL(new File(s_dir, "root").getPath())));
        Context c = new Context();
        // The selection holds only the folder, which has no URL of its own, so enabling the action
        // depends on resolving sub under root.
        c.setSelection(new Element[] { folder });
        other.updateAction(c);
        assertTrue("an existing directory of a folder can be compared", other.isEnabled());
    }
}
