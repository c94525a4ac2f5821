package oracle.dbtools.raptor.runner;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ideimpl.Main;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.Database;

import org.junit.Test;

/**
 * J11: OK in the Run dialog checks the block with the runnerBlock query (DBMS_SQL); the stand-in,
 * which runs no PL/SQL, refuses it, and the dialog is given that SQLException to show.
 */
public class RunDialogCheckTest {
    private static final String CONN = "rundialog";

    @Test
    public void blockCheckGivesTheDatabasesError() throws Exception {
        Main.processHooks(); // the connection types of the navigator descriptors, as the host reads them
        DBUtil.setConnectionResolver(Connections.getInstance()); // as RaptorDBAddin does at start
        Connection conn = StandInDb.open(CONN, "XE");
        TextBuffer block = TextBufferFactory.createTextBuffer();
        block.append("BEGIN\n  NULL;\nEND;\n".toCharArray());
        Method check = PlSqlRunnerPanel.class.getDeclaredMethod("checkPlSql", Database.class, TextBuffer.class);
        check.setAccessible(true); // what the dialog's OK runs (_commit)
        try {
            check.invoke(null, Connections.getInstance().getDatabase(CONN), block);
            fail("the stand-in ran DBMS_SQL");
        } catch (InvocationTargetException e) {
            SQLException se = (SQLException) e.getCause();
            assertTrue(se.getMessage(), se.getMessage().contains("Syntax error in SQL statement \"declare"));
        }
        assertTrue(conn.isValid(1));
    }
}
