package oracle.dbtools.raptor.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;
import java.util.Collections;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.buffer.TextBuffer;

import org.junit.Test;

/**
 * J11/J22: a procedure a script creates is kept by the database stand-in: its navigator node reads
 * its source, and the Run dialog's target (found by name in ALL_OBJECTS) lists both its arguments.
 */
public class KeptProcedureTest {
    private static final String CONN = "keptproc";

    @Test
    public void scriptCreatedProcedureOpensAndListsItsArguments() throws Exception {
        DBUtil.setConnectionResolver(Connections.getInstance()); // as RaptorDBAddin does at start
        Connection conn = StandInDb.open(CONN, "XE");
        String source = "procedure two_args(p_id in number, p_note in out varchar2 default 'a, b') as\nbegin\n  null;\nend;";
        String out = ScriptUtils.runSqlReturnResult("create or replace " + source + "\n/\n", conn);
        assertTrue(out, out.contains("Procedure TWO_ARGS compiled"));

        URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "PROCEDURE"), "TWO_ARGS");
        PlSqlNode node = new PlSqlNode();
        node.setURL(url);
        TextBuffer text = node.acquireTextBuffer();
        try {
            assertEquals("create or replace\n" + source, text.getString(0, text.getLength()));
        } finally {
            node.releaseTextBuffer();
        }

        String id = DBUtil.getInstance(conn).executeReturnOneCol(
            "SELECT OBJECT_ID FROM SYS.ALL_OBJECTS WHERE OWNER = 'HR' AND OBJECT_NAME = :NAME",
            Collections.singletonMap("NAME", "TWO_ARGS"));
        ParamTableModel params = new Procedure("HR", "TWO_ARGS", Integer.parseInt(id),
                                               Connections.getInstance().getDatabase(CONN), null).getTableModel();
        assertEquals(2, params.getRowCount());
        assertEquals("P_ID", params.getValueAt(0, 0));
        assertEquals("NUMBER", params.getValueAt(0, 1));
        assertEquals("P_NOTE", params.getValueAt(1, 0));
        assertEquals("VARCHAR2(200)", params.getValueAt(1, 1));
        assertEquals(Mode.IN_OUT.toString(), params.getValueAt(1, 2));
    }
}
