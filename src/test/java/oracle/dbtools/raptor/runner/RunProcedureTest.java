package oracle.dbtools.raptor.runner;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.plsql.PLSQLAddin;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.log.LogManager;
import oracle.ideimpl.Main;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

import org.junit.Test;

/**
 * Run on a procedure: the host's Run command hands the procedure's node to the database
 * starter, which runs the Run dialog's block on a session of the node's connection, logs what the
 * database answers, and disconnects from that connection when the run ends, also when its
 * DBMS_OUTPUT cannot be read (the stand-in runs no DBMS_OUTPUT).
 */
public class RunProcedureTest {
    private static final String CONN = "plsqlrun";

    @Test
    public void runLogsTheDatabasesAnswerToTheBlockAndDisconnects() throws Exception {
        // As in InfoTabsTest, the navigator descriptor and connection resolver are needed before a
        // node can be built from a URL.
        Main.processHooks(); // the navigator descriptor, as the host reads it from the manifest
        DBUtil.setConnectionResolver(Connections.getInstance());
        Connection conn = StandInDb.open(CONN, "RUNNER");
        ScriptUtils.runSqlReturnResult("create or replace procedure run_two(p_id in number, p_note in varchar2) as\n"
                                       + "begin\n  null;\nend;\n/\n", conn);
        new PLSQLAddin().initialize(); // registers the database starter with the host's runner
        URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "PROCEDURE"), "RUN_TWO");
        PlSqlNode node = (PlSqlNode) DatabaseNavigatorElementFactory.getObjectNode(url);

        // the block the Run dialog offers for its target, and what PLSQLController hands on from it
        String id = DBUtil.getInstance(conn).executeReturnOneCol(
            "SELECT OBJECT_ID FROM SYS.ALL_OBJECTS WHERE OWNER = 'HR' AND OBJECT_NAME = 'RUN_TWO'");
        // This target is built from the object id looked up above, so the block names the
        // procedure just created.
        Procedure target = new Procedure("HR", "RUN_TWO", Integer.parseInt(id), Connections.getInstance().getDatabase(CONN), null);
        String block = new String(target.generateRunBlock());
        TextBuffer dialogOutput = TextBufferFactory.createTextBuffer();
        dialogOutput.append(block.toCharArray());
        // These static fields stand in for what the Run dialog leaves for the starter: the block
        // text and the argument table.
        DBStarterFactory.PlSqlStarter.dialogOutput = dialogOutput;
        DBStarterFactory.PlSqlStarter.paramTableModel = target.getTableModel();
        // what the database answers to that block
        String answer = assertThrows(SQLException.class, () -> conn.prepareCall(block).execute()).getMessage();

        // The run goes on in the background, so the log is polled rather than read at once.
        IdeAction.get(Ide.findOrCreateCmdID("RunSelectionCommand")).performAction(Context.newIdeContext(node));
        waitForLog(answer);
        try (Statement s = conn.createStatement()) {
            s.execute("SHUTDOWN");
        }
        // The disconnect message for this connection name shows the run ended.
        waitForLog("Disconnecting from the database " + CONN + ".");
    }

    @Test
    public void runEndsWhenItsOutputCannotBeRead() throws Exception {
        Main.processHooks();
        DBUtil.setConnectionResolver(Connections.getInstance());
        Connection conn = StandInDb.open("plsqlrunend", "RUNEND");
        try {
            ScriptUtils.runSqlReturnResult("create or replace procedure run_one(p_id in number) as\n"
                                           + "begin\n  null;\nend;\n/\n", conn);
            new PLSQLAddin().initialize();
            URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", "plsqlrunend", "", "HR", "PROCEDURE"), "RUN_ONE");
            PlSqlNode node = (PlSqlNode) DatabaseNavigatorElementFactory.getObjectNode(url);
            String id = DBUtil.getInstance(conn).executeReturnOneCol(
                "SELECT OBJECT_ID FROM SYS.ALL_OBJECTS WHERE OWNER = 'HR' AND OBJECT_NAME = 'RUN_ONE'");
            Procedure target = new Procedure("HR", "RUN_ONE", Integer.parseInt(id), Connections.getInstance().getDatabase("plsqlrunend"), null);
            TextBuffer dialogOutput = TextBufferFactory.createTextBuffer();
            // Here the generated char array is appended as it is, with no String in between.
            dialogOutput.append(target.generateRunBlock());
            DBStarterFactory.PlSqlStarter.dialogOutput = dialogOutput;
            DBStarterFactory.PlSqlStarter.paramTableModel = target.getTableModel();

            // the stand-in cannot run DBMS_OUTPUT: reading it fails, and the run still ends
            IdeAction.get(Ide.findOrCreateCmdID("RunSelectionCommand")).performAction(Context.newIdeContext(node));
            waitForLog("Disconnecting from the database plsqlrunend.");
        } finally {
            try (Statement s = conn.createStatement()) {
                s.execute("SHUTDOWN");
            }
        }
    }

    /**
     * The log is polled up to 200 times at 50 ms, about 10 seconds. On failure the message shows
     * at most the log's last 2000 characters; Math.max covers shorter logs.
     */
    private static void waitForLog(String text) throws Exception {
        String log = "";
        for (int i = 0; i < 200 && !log.contains(text); i++) {
            Thread.sleep(50);
            log = LogManager.getLogManager().getMsgPage().getText();
        }
        assertTrue(text + " not in the log, which ends:\n" + log.substring(Math.max(0, log.length() - 2000)), log.contains(text));
    }
}
