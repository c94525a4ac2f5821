/*
 * Tests ObjectActionController and SQLPromptPanel on connection oac, opened once for the class.
 * action() parses a one-item XML description, and run() builds ActionSql from the item's statement
 * and the table's dictionary, answers the prompt with "1", and starts a task through
 * RaptorTaskManager. A single Recorder, registered once as listener, holds a latch that run()
 * replaces before each task, so the tests can tell whether reloadParent was called for that run. A
 * third test checks that clearing a prompt and changing the prompt it depends on brings back that
 * prompt's default.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JTextField;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.xml.parser.v2.DOMParser;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An object action described in XML (a prompt and a statement using the object's owner and
 * name) run through ObjectActionController on a table of the database stand-in; the navigator
 * listeners are asked to reload the table's parent only when the statement ran.
 */
public class ObjectActionControllerTest {
    private static final String CONN = "oac";
    /**
     * One TABLE item with reloadparent="true", one prompt, and a statement whose #OBJECT_OWNER#
     * and #OBJECT_NAME# are replaced from the object's dictionary, while :0 stays a bind for the
     * prompt's answer.
     */
    private static final String XML = "<items><item type=\"TABLE\" reloadparent=\"true\">"
        + "<title>Delete Rows Above</title><prompt><label>Above</label></prompt>"
        + "<sql><![CDATA[delete from #OBJECT_OWNER#.#OBJECT_NAME# where ID > :0]]></sql></item></items>";
    /**
     * Shared by the tests: used to create OAC_T and by count() to read the table directly.
     */
    private static Connection s_conn;
    /**
     * Static and registered once, since ObjectActionController.addListener keeps it for the whole
     * class; reset() readies it for each run.
     */
    private static final Recorder s_recorder = new Recorder();

    @BeforeClass
    public static void connect() throws Exception {
        s_conn = StandInDb.open(CONN, "XE");
        ObjectActionController.addListener(s_recorder);
    }

    private static ObjectAction action() throws Exception {
        DOMParser parser = new DOMParser();
        parser.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
        // The XML holds one item, so get(0) is that action.
        return ObjectAction.getActions(parser.getDocument().getDocumentElement(), null).get(0);
    }

    private static DBObject table(String name) {
        // Builds the navigator URL of HR's TABLE folder on connection oac, then the child URL for
        // the named table; the DBObject made from it supplies the dictionary used for the
        // placeholders.
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "TABLE");
        return new DBObject(DBURLFormatHelper.getURL(folder, name));
    }

    /** Runs the action on the table with the prompt answered "1". */
    private static RaptorTask<List<String>> run(String tableName) throws Exception {
        ObjectAction oa = action();
        DBObject dbo = table(tableName);
        ActionSql sql = new ActionSql(oa.getSql(), dbo.getDictionary());
        // One text field and one value, both "1", answer the single prompt, so :0 binds to 1 and
        // the delete keeps only IDs up to 1.
        sql.processSql(Collections.<JComponent>singletonList(new JTextField("1")), Collections.singletonList("1"));
        // Reset must come before the task starts: a latch left at zero by an earlier test would
        // let await pass without any reload from this run.
        s_recorder.reset();
        RaptorTask<List<String>> task = ObjectActionController.createTask(oa, dbo, sql.getSql(), sql.getBinds());
        // Adding the task starts it; callers block on getResult.
        RaptorTaskManager.getInstance().addTask(task);
        return task;
    }

    private static int count(String table) throws Exception {
        try (Statement s = s_conn.createStatement(); ResultSet rs = s.executeQuery("select count(*) from " + table)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void runsStatementAndReloadsParent() throws Exception {
        // OAC_T is dropped and refilled with IDs 1, 2 and 3, so the result is independent of
        // earlier runs.
        try (Statement s = s_conn.createStatement()) {
            s.execute("DROP TABLE IF EXISTS OAC_T");
            s.execute("CREATE TABLE OAC_T (ID NUMBER(5))");
            s.execute("INSERT INTO OAC_T VALUES (1)");
            s.execute("INSERT INTO OAC_T VALUES (2)");
            s.execute("INSERT INTO OAC_T VALUES (3)");
        }
        List<String> executed = run("OAC_T").getResult();
        // Deleting rows with ID > 1 from IDs 1..3 leaves one row.
        assertEquals(1, count("OAC_T"));
        assertEquals(1, executed.size());
        // (?s) lets the pattern match across line breaks, and the escaped dot matches the literal
        // one in HR.OAC_T, proving both placeholders were replaced while :0 was kept.
        assertTrue(executed.get(0), executed.get(0).matches("(?s)delete from HR\\.OAC_T where ID > :0"));
        // Waits up to 10 s so the check still holds if the listener is called after getResult
        // returns.
        assertTrue("no reload", s_recorder.reloaded.await(10, TimeUnit.SECONDS));
        assertEquals(CONN, s_recorder.connName);
        assertEquals("OAC_T", s_recorder.dict.get("OBJECT_NAME"));
    }

    @Test
    public void failedStatementReloadsNothing() throws Exception {
        // OAC_MISSING is never created, so the delete fails and getResult throws
        // ExecutionException.
        RaptorTask<List<String>> task = run("OAC_MISSING");
        try {
            task.getResult();
            fail("statement on a missing table ran");
        } catch (ExecutionException expected) {
            // the server's error ends the task
        }
        // A full second without the latch reaching zero shows that reloadParent was not called for
        // the failed run.
        assertFalse(s_recorder.reloaded.await(1, TimeUnit.SECONDS));
    }

    @Test
    public void reloadedDefaultFillsItsOwnPrompt() throws Exception {
        DBUtil.setConnectionResolver(Connections.getInstance()); // as RaptorDBAddin does at start
        // Three text prompts. B's reload=":0" ties it to the first prompt A, and its default is a
        // query. C has no reload and an empty default, so it shows that prompts not tied to A are
        // left alone.
        String xml = "<items><item type=\"TABLE\"><title>Pick</title>"
            + "<prompt type=\"text\"><label>A</label><value></value><default></default></prompt>"
            + "<prompt type=\"text\" reload=\":0\"><label>B</label><value></value>"
            + "<default>select 'PICKED' from dual</default></prompt>"
            + "<prompt type=\"text\"><label>C</label><value></value><default></default></prompt>"
            + "<sql><![CDATA[select 1 from dual]]></sql></item></items>";
        DOMParser parser = new DOMParser();
        parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        ObjectAction oa = ObjectAction.getActions(parser.getDocument().getDocumentElement(), null).get(0);
        // The panel takes the action, the connection name and OAC_T's dictionary; getTextValues
        // returns the fields in prompt order A, B, C.
        SQLPromptPanel panel = new SQLPromptPanel(oa, CONN, table("OAC_T").getDictionary());
        List<JComponent> fields = panel.getTextValues();
        ((JTextField) fields.get(1)).setText("");
        // prompt A changed: B, which reloads on it, takes its default again
        panel.processReloadablePrompts(fields.get(0));
        // B was cleared, so "PICKED" can only have come from running its default query again.
        assertEquals("PICKED", ((JTextField) fields.get(1)).getText());
        assertEquals("", ((JTextField) fields.get(2)).getText());
    }

    /**
     * Records only reloadParent calls. The fields are volatile because the listener may be called
     * on a thread other than the test's.
     */
    private static class Recorder implements IObjectActionListener {
        volatile CountDownLatch reloaded = new CountDownLatch(1);
        volatile String connName;
        volatile Map<String, Object> dict;

        void reset() {
            // A CountDownLatch cannot be reset once it reaches zero, so a new one replaces it.
            reloaded = new CountDownLatch(1);
        }

        public void notify(String conn, ObjectAction a, Map<String, Object> d, List<String> sql, DBObject o) {
        }

        public void reload(String conn, ObjectAction a, Map<String, Object> d, List<String> sql, DBObject o) {
        }

        public void reloadParent(String conn, ObjectAction a, Map<String, Object> d, List<String> sql, DBObject o) {
            connName = conn;
            dict = d;
            // The connection and dictionary are stored before the count down, so once await
            // returns they hold this run's values.
            reloaded.countDown();
        }

        public void removedFromParent(String conn, ObjectAction a, Map<String, Object> d, List<String> sql,
                                      DBObject o) {
        }
    }
}
