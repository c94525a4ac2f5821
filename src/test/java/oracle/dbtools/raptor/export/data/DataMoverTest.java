/*
 * Fills a table on the source connection with three rows, one of them with a null CLOB, and makes
 * the same empty table on the target. DataMover then runs twice, first for every row and then for
 * the rows a where clause picks. The target's contents and the log written through the mover's
 * writer are checked afterward.
 */
package oracle.dbtools.raptor.export.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/** A table's rows copied from one stand-in database to another, all of them and those a where clause picks. */
public class DataMoverTest {

    @Test
    public void copiesRowsBetweenDatabases() throws Exception {
        Connection src = StandInDb.open("move_src", "XE");
        // A second connection on another SID, COPY2, keeps source and target in separate
        // databases.
        Connection dst = StandInDb.open("move_dst", "COPY2");
        StandInDb.run(src, "DROP TABLE IF EXISTS MOVE_T",
                      "CREATE TABLE MOVE_T (ID NUMBER(5), NAME VARCHAR2(30), NOTE CLOB)",
                      "INSERT INTO MOVE_T VALUES (1, 'A', 'first')", "INSERT INTO MOVE_T VALUES (2, 'B', NULL)",
                      "INSERT INTO MOVE_T VALUES (3, 'C', 'third')");
        StandInDb.run(dst, "DROP TABLE IF EXISTS MOVE_T",
                      "CREATE TABLE MOVE_T (ID NUMBER(5), NAME VARCHAR2(30), NOTE CLOB)");

        URL folder = DBURLFormatHelper.getURL("sqldev.nav", "move_src", null, "HR", "TABLE");
        DBObject table = new DBObject(DBURLFormatHelper.getURL(folder, "MOVE_T"));
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        DataMover mover = new DataMover(src, dst);
        // The log goes to an in-memory buffer through a UTF-8 writer, so the final check can read
        // it back as text.
        mover.setLogFile(new OutputStreamWriter(log, StandardCharsets.UTF_8));

        // The first move returns 3, every row. The second, with "ID > 2", 0 and true, returns 1:
        // only ID 3 passes.
        assertEquals(3, mover.move(table, true));
        assertEquals(1, mover.move(table, "ID > 2", 0, true));

        try (Statement s = dst.createStatement();
             ResultSet rs = s.executeQuery("select count(*), count(distinct ID), max(NAME) from MOVE_T where NOTE = 'third' or ID < 3")) {
            rs.next();
            assertEquals(4, rs.getInt(1));
            assertEquals(3, rs.getInt(2));
            assertEquals("C", rs.getString(3));
        }
        // The log, read back as UTF-8, must contain "3 rows". It is also the failure message.
        assertTrue(log.toString("UTF-8"), log.toString("UTF-8").contains("3 rows"));
    }
}
