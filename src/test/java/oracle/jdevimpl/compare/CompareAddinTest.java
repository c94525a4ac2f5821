package oracle.jdevimpl.compare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Compare With Each Other" on two selected files: the addin offers it only for two comparable
 * files of one kind and runs the compare (headless: the view is built but not shown).
 */
public class CompareAddinTest {
    private static CompareAddin s_addin;
    private static File s_dir;

    @BeforeClass
    public static void setUp() throws Exception {
        System.setProperty("java.awt.headless", "true");
        s_dir = Files.createTempDirectory("compare").toFile();
        s_addin = new CompareAddin();
        s_addin.initialize();
    }

    private static Context select(File... files) {
        Element[] sel = new Element[files.length];
        for (int i = 0; i < files.length; i++) {
            sel[i] = new TextNode(files[i].isDirectory() ? URLFactory.newDirURL(files[i].getPath())
                                                         : URLFactory.newFileURL(files[i].getPath()));
        }
        Context c = new Context();
        c.setSelection(sel);
        return c;
    }

    private static File write(String name, String text) throws Exception {
        File f = new File(s_dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void comparesTwoFilesOfOneKindOnly() throws Exception {
        File left = write("left.sql", "select 1 from dual;\nselect 2 from dual;\n");
        File right = write("right.sql", "select 1 from dual;\nselect 3 from dual;\n");
        File other = write("notes.txt", "text\n");
        File missing = new File(s_dir, "gone.sql");
        IdeAction eachOther = IdeAction.find(Ide.findOrCreateCmdID("compare.CompareEachOther"));

        Context both = select(left, right);
        assertTrue(eachOther.updateAction(both));
        assertTrue("two SQL files can be compared", eachOther.isEnabled());
        assertTrue("the compare runs", eachOther.performAction(both));

        eachOther.updateAction(select(left, other));
        assertFalse("files of different kinds", eachOther.isEnabled());
        eachOther.updateAction(select(left, s_dir));
        assertFalse("a file and a directory", eachOther.isEnabled());
        eachOther.updateAction(select(left, missing));
        assertFalse("a file that does not exist", eachOther.isEnabled());
        eachOther.updateAction(select(left));
        assertFalse("one file alone", eachOther.isEnabled());
    }
}
