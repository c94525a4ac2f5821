/*
 * Checks the formatter end to end. The test writes two .sql files, one of them in a subfolder, and
 * launches a new JVM whose entry point is this class's main. It then reads the output tree that
 * JVM wrote. It expects the relative input and output folders to be taken against
 * currentDirectory, which is the temporary root.
 */
package oracle.dbtools.proformatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line formatter run on a folder of .sql files, as a separate program. */
public class FormatCmdRunnerTest {
    /**
     * JUnit creates a fresh temporary folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The command line the launcher gives: input=... output=... currentDirectory=... */
    public static void main(String[] args) {
        new FormatCmdRunner().run(args);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void formatsEveryFileOfAFolderTree() throws Exception {
        File cwd = tmp.getRoot();
        File in = tmp.newFolder("in");
        new File(in, "sub").mkdir();
        String query = "select empno, ename, sal from emp where deptno = 10 and sal > 1000 order by ename";
        Files.write(new File(in, "a.sql").toPath(), query.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(in, "sub/b.sql").toPath(), query.replace("emp", "dept").getBytes(StandardCharsets.UTF_8));

        // The child uses this JVM's java executable and class path. Headless mode keeps AWT from
        // needing a display, and ide.user.dir is set to a throwaway folder.
        List<String> cmd = Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.awt.headless=true", "-Dide.user.dir=" + tmp.newFolder("settings"),
            "-cp", System.getProperty("java.class.path"), FormatCmdRunnerTest.class.getName(),
            "input=in", "output=out", "currentDirectory=" + cwd.getPath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output and errors are merged and read fully before waitFor, so a full pipe cannot stall
        // the child, and the log text becomes the assertion message.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(log, 0, p.waitFor());

        String a = read(new File(cwd, "out/a.sql"));
        String b = read(new File(cwd, "out/sub/b.sql"));
        for (String out : new String[] {a, b}) {
            assertTrue(out, out.startsWith("SELECT\n"));
            assertTrue(out, out.contains("\nFROM\n") && out.contains("\nWHERE\n") && out.contains("\nORDER BY\n"));
        }
        // Checking the table name in each file shows that each output came from its own input.
        assertTrue(a, a.contains("  emp\n"));
        assertTrue(b, b.contains("  dept\n"));
        // the input files are left as they were
        assertEquals(query, read(new File(in, "a.sql")));
    }
}
