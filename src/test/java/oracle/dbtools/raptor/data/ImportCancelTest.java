package oracle.dbtools.raptor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static oracle.dbtools.raptor.SwingComponents.answer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskStatus;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.data.writers.ImportGenerator;
import oracle.dbtools.raptor.data.writers.ImportWriteStream;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFileSystemHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;

import org.junit.Test;

/**
 * A row too long for its column stops the insert import with a question; stopping
 * there (here the question box fails, which the import takes as Cancel) rolls the good rows back
 * and frees the connection for the next import. Cancel in the progress dialog interrupts the
 * task's thread in the middle of a long load; the stand-in, as a server, stays open, so the rollback leaves
 * the table as it was and the connection usable.
 */
public class ImportCancelTest {
    /**
     * The table URL below starts with this name, and StandInDb.open is given it too, so the import
     * and the assertions use the same connection.
     */
    private static final String CONN = "importcancel";

    @Test
    public void cancelAtTheQuestionRollsBackAndUnlocks() throws Exception {
        Connection conn = StandInDb.open(CONN, "XE");
        StandInDb.run(conn, "DROP TABLE IF EXISTS IMP_CANCEL",
                      "CREATE TABLE IMP_CANCEL (ID NUMBER PRIMARY KEY, NAME VARCHAR2(5))");
        File dir = Files.createTempDirectory("importcancel").toFile();
        File csv = new File(dir, "cancel.csv");
        // Row 2's name has 11 characters, more than VARCHAR2(5), so row 1 is inserted before the
        // question comes up and row 3 is never reached.
        Files.write(csv.toPath(), "ID,NAME\n1,abc\n2,toolongname\n3,xyz\n".getBytes(StandardCharsets.UTF_8));

        ImportDataFormat format = new ImportDataFormat(BaseDataFormat.IMPORT_WIZARD, BaseDataFormat.CSV);
        format.setEncoding("UTF-8");
        format.isHeader(true);
        Column[] cols = { new Column(), new Column() };
        String[][] defs = { { "ID", "NUMBER" }, { "NAME", "VARCHAR2" } };
        for (int i = 0; i < cols.length; i++) {
            cols[i].setSourceColumnName(defs[i][0]);
            cols[i].setName(defs[i][0]);
            cols[i].setType(defs[i][1]);
            cols[i].setSourceColID(i);
        }
        GenericTable table = new GenericTable();
        table.setTableName("IMP_CANCEL");
        table.setColumns(cols);
        TraversableContext ctx = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        // This URL only names the table for DBObject; its handler never opens a stream, and any
        // attempt fails with the URL in the message.
        URL tableUrl = new URL(DBURLFileSystemHelper.DB_PROTOCOL, null, -1, CONN + "//HR/TABLE/IMP_CANCEL",
                               new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                throw new IOException(u.toString());
            }
        });
        ctx.put("DBOBJECT", new DBObject(tableUrl));
        ctx.put("FILENAME", csv.getPath());
        ctx.put("IMPORT_TYPE", "csv");
        ctx.put("DATA_FORMAT", format);
        ctx.put("LOCALE", Locale.getDefault());
        ctx.put("SELECTED_COLUMNS", cols);
        ctx.put("TABLE", table);
        ctx.put("LOAD_METHOD", Integer.valueOf(ImportDataFormat.METHOD_INSERT_EXEC));
        ctx.put("INSERT_INTO_EXISTING_TABLE", Boolean.TRUE);
        ctx.put("SEND_TO_WORKSHEET", Boolean.FALSE);
        ctx.put("LOAD_LIMIT", Integer.valueOf(0));
        // The generated files go to the temporary folder, not to the user's configured one.
        DBConfig.getInstance().putString("IMPORT_INS_GEN_DIR", dir.getPath());

        // with a display, the user cancels at the question and reads the final message; headless, both
        // are written to stderr and the question fails, which the import takes as Cancel
        answer("Continue the import?", Integer.valueOf(JOptionPane.CANCEL_OPTION));
        // This future completes only when the final message is answered in a real box; headless,
        // the message shows up on stderr instead.
        CompletableFuture<String> told = answer(DataImportArb.getString("TASK_CANCELLED_ROLLBACK"),
                                                Integer.valueOf(JOptionPane.OK_OPTION));
        final ByteArrayOutputStream said = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Headless, the question is printed to stderr as a line starting with "Question"; throwing
        // there makes the question fail, which the import takes as Cancel.
        System.setErr(new PrintStream(said, true) {
            @Override
            public void println(String s) {
                if (s.startsWith("Question")) {
                    throw new IllegalStateException("no question box");
                }
                super.println(s);
            }
        });
        try {
            ImportWriteStream ps = new ImportWriteStream("cancel-csv", "UTF-8");
            ImportGenerator g = new ImportGenerator(ps, ctx);
            g.setUrl(ps.geturl());
            g.generate();
            // Polls for up to 30 s, until the headless final message ("Information [") or the
            // answered box shows the import has ended.
            long end = System.currentTimeMillis() + 30000;
            while (!said.toString().contains("Information [") && !told.isDone() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
        } finally {
            System.setErr(err);
        }
        // With a display the final text comes only from the future, so it is added to the captured
        // output and one assertion covers both cases.
        if (told.isDone()) {
            said.write(told.get().getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(said.toString(), said.toString().contains(DataImportArb.getString("TASK_CANCELLED_ROLLBACK")));
        // the import's own session holds none of the file's rows, and its lock is free
        try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM IMP_CANCEL")) {
            rs.next();
            // Zero rows means row 1, inserted before the question, was rolled back.
            assertEquals(0, rs.getInt(1));
        }
        // The import must release its lock on the connection, or the next import on it would wait.
        assertFalse(Connections.getInstance().getLock(conn).isLocked());
    }

    @Test
    public void cancelDuringALongLoadLeavesTheTableAndTheConnection() throws Exception {
        final Connection conn = StandInDb.open(CONN, "XE");
        StandInDb.run(conn, "DROP TABLE IF EXISTS IMP_LOAD", "CREATE TABLE IMP_LOAD (ID NUMBER PRIMARY KEY, NAME VARCHAR2(60))",
                      "INSERT INTO IMP_LOAD VALUES (0, 'kept')");
        // 2000 counts of 50-row batches is 100,000 rows before the test cancels.
        final CountDownLatch loaded = new CountDownLatch(2000); // 100,000 rows, more than the database keeps in memory
        RaptorTask<Void> load = new RaptorTask<Void>("load") {
            protected Void doWork() throws TaskException {
                try (PreparedStatement ps = conn.prepareStatement("INSERT INTO IMP_LOAD VALUES (?, ?)")) {
                    // With auto-commit off, the rollback in the finally block drops every batch,
                    // and only row 0, inserted before the task, is left.
                    conn.setAutoCommit(false);
                    try {
                        // The loop has no exit of its own; it ends only when checkCanProceed
                        // throws after the Cancel, or when a statement fails.
                        for (int row = 1; ; row++) { // batches of 50 rows, as the import's, until the Cancel
                            ps.setInt(1, row);
                            ps.setString(2, "row " + row);
                            ps.addBatch();
                            if (row % 50 == 0) {
                                ps.executeBatch();
                                loaded.countDown();
                                // The Cancel is seen here, once per batch, so at most 50 more rows
                                // are added after it.
                                checkCanProceed();
                            }
                        }
                    } finally {
                        conn.rollback(); // as the import's cleanup, on the task's thread
                    }
                } catch (SQLException e) {
                    throw new TaskException(e);
                }
            }
        };
        RaptorTaskManager.getInstance().addTask(load);
        // If the load fails before 100,000 rows, the message shows its status and why, instead of
        // a bare timeout.
        boolean started = loaded.await(60, TimeUnit.SECONDS); // a load that failed early shows why
        assertTrue(load.getStatus() + ": " + load.getDescriptor().getMessage(), started);
        // requestCancel must accept the request while the task is running.
        assertTrue(load.requestCancel());
        long end = System.currentTimeMillis() + 60000; // a load the Cancel does not stop fails here, not hangs
        while (IRaptorTaskStatus.isAlive(load.getStatus()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertFalse(load.getStatus() + ": " + load.getDescriptor().getMessage(), IRaptorTaskStatus.isAlive(load.getStatus()));
        try {
            // A cancelled task reports the Cancel as an ExecutionException, two causes down.
            load.getResult();
        } catch (ExecutionException e) { // the Cancel, not a failed rollback
            assertTrue(String.valueOf(e.getCause().getCause()), e.getCause().getCause() instanceof CancellationException);
        }
        try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM IMP_LOAD")) {
            rs.next();
            // Only the row inserted before the load is left.
            assertEquals(1, rs.getInt(1));
        }
    }
}
