/*
 * Runs SQL scripts through ScriptUtils and checks what they print. Once per class, setUp creates a
 * temporary directory, points dbtools.db.dir at it unless that property is already set, and
 * registers the JDBC driver. Every test logs in as hr on localhost. One test passes script text
 * and an open connection to runSqlReturnResult and inspects the returned string. The other two
 * call main with a user/password@host:port:sid argument and an @file argument while System.out is
 * redirected. The last of these reconnects afterwards to check that the inserted row was kept.
 */
package oracle.dbtools.raptor.scriptrunner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import oracle.jdbc.OracleDriver;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs scripts through ScriptUtils against the database stand-in and checks what they print. */
public class ScriptUtilsTest {
    /**
     * Shared by the tests that run main; their script files are written here.
     */
    private static File s_dir;

    @BeforeClass
    public static void setUp() throws Exception {
        s_dir = Files.createTempDirectory("scriptdb").toFile();
        // A value set beforehand, for example on the command line, is left in place.
        if (System.getProperty("dbtools.db.dir") == null) {
            System.setProperty("dbtools.db.dir", s_dir.getPath());
        }
        // Registering the driver explicitly lets DriverManager resolve the jdbc:oracle:thin URLs
        // used below.
        DriverManager.registerDriver(new OracleDriver());
    }

    @Test
    public void twoStatementsAndAQuery() throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:XE", "hr", "hr")) {
            String out = ScriptUtils.runSqlReturnResult(
                "create table fruit (id number, name varchar2(20));\n"
                + "insert into fruit values (1, 'apple');\n"
                + "select id, name from fruit;\n", conn);
            assertTrue(out, out.contains("Table FRUIT created."));
            assertTrue(out, out.contains("1 row inserted."));
            // (?s) lets .* cross line breaks. Each dash row matches its column's width: ID gets
            // two dashes and right-aligns 1 as " 1", and NAME gets five dashes, the length of
            // "apple".
            assertTrue(out, out.matches("(?s).*ID NAME\n-- -----\n 1 apple\n.*1 row selected.*"));
        }
    }

    @Test
    public void mainRunsAScriptFileWithArguments() throws Exception {
        File inner = new File(s_dir, "inner.sql");
        // &1 and &2 take the words after the file name in the @ line, so the inner script inserts
        // (7, 'leek').
        Files.write(inner.toPath(), "insert into veg values (&1, '&2');\n".getBytes(StandardCharsets.UTF_8));
        File script = new File(s_dir, "outer.sql");
        Files.write(script.toPath(), ("create table veg (id number, name varchar2(20));\n"
            + "@" + inner.getPath() + " 7 leek\n"
            + "select name from veg where id = 7;\n"
            + "select * from no_such_table;\n").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush on, and UTF-8 to match the decoding of buf below.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            ScriptUtils.main(new String[] { "hr/hr@localhost:1521:XE", "@" + script.getPath() });
        } finally {
            // Restored in finally so later tests still print to the real stdout if main throws.
            System.setOut(old);
        }
        String out = buf.toString("UTF-8");
        assertTrue(out, out.contains("NAME\n----\nleek\n"));
        // The failing query is the fourth line of the outer script, and the expected report names
        // that line and the statement.
        assertTrue(out, out.contains("Error starting at line : 4 in command -\nselect * from no_such_table\nError report -"));
        // With limit -1, split keeps trailing empty parts, so the number of parts minus one is
        // exactly how often the text occurs. One insert, from the inner script, is expected.
        assertEquals(out, 1, out.split("row inserted", -1).length - 1);
    }

    @Test
    public void mainKeepsTheScriptsChanges() throws Exception {
        File script = new File(s_dir, "herbs.sql");
        Files.write(script.toPath(), ("create table herb (name varchar2(20));\n"
            + "insert into herb values ('sage');\n").getBytes(StandardCharsets.UTF_8));
        PrintStream old = System.out;
        // The output is discarded; this test only checks the table's contents.
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true, "UTF-8"));
        try {
            ScriptUtils.main(new String[] { "hr/hr@localhost:1521:XE", "@" + script.getPath() });
        } finally {
            System.setOut(old);
        }
        // The row is counted on a new connection, so it is seen only if main's insert was
        // committed.
        try (Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:XE", "hr", "hr");
             ResultSet rs = conn.createStatement().executeQuery("select count(*) from herb")) {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
        }
    }
}
