package oracle.dbtools.raptor.runner;

import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;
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
 * J11: Run on a procedure with two arguments: the block of the Run dialog passes both, and the
 * host's Run command hands the procedure to the database starter, which runs the block on the
 * stand-in and reports the SQLException it gives (its DBMS_OUTPUT reading then retries until the
 * connection closes, so the test shuts its own database down).
 */
public class RunProcedureTest {
    private static final String CONN = "plsqlrun";

    @Test
    public void runDialogBlockRunsThroughTheHostRunCommand() throws Exception {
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
        Procedure target = new Procedure("HR", "RUN_TWO", Integer.parseInt(id), Connections.getInstance().getDatabase(CONN), null);
        String block = new String(target.generateRunBlock());
        assertTrue(block, block.contains("P_ID => P_ID") && block.contains("P_NOTE => P_NOTE"));
        TextBuffer dialogOutput = TextBufferFactory.createTextBuffer();
        dialogOutput.append(block.toCharArray());
        DBStarterFactory.PlSqlStarter.dialogOutput = dialogOutput;
        DBStarterFactory.PlSqlStarter.paramTableModel = target.getTableModel();

        Context context = Context.newIdeContext(node);
        IdeAction.get(Ide.findOrCreateCmdID("RunSelectionCommand")).performAction(context);
        String log = waitForLog("DECLARE");
        assertTrue(log, log.contains("Syntax error in SQL statement \"DECLARE"));
        try (Statement s = conn.createStatement()) {
            s.execute("SHUTDOWN");
        }
        log = waitForLog("Disconnecting");
        assertTrue(log, log.contains("Connecting to the database"));
    }

    private static String waitForLog(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            String log = LogManager.getLogManager().getMsgPage().getText();
            if (log.contains(text)) {
                return log;
            }
            Thread.sleep(50);
        }
        return LogManager.getLogManager().getMsgPage().getText();
    }
}
