package oracle.dbtools.raptor.controls.grid;

import java.sql.Connection;
import java.sql.Statement;

import oracle.dbtools.raptor.export.StandInDb;

/** A connection named "grid" to the database stand-in, with table HR.GRID_EMP (ID, NAME) of rows 1 A, 2 B, 3 C. */
public final class GridDb {
    public static final String CONN = "grid";

    private GridDb() {
    }

    /**
     * Synchronized so that callers on several threads cannot interleave the drop, create and
     * inserts. Every call resets the table to its three rows.
     */
    public static synchronized Connection open() throws Exception {
        Connection c = StandInDb.open(CONN, "XE");
        try (Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS GRID_EMP");
            s.execute("CREATE TABLE GRID_EMP (ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(30))");
            s.execute("INSERT INTO GRID_EMP VALUES (1, 'A')");
            s.execute("INSERT INTO GRID_EMP VALUES (2, 'B')");
            s.execute("INSERT INTO GRID_EMP VALUES (3, 'C')");
        }
        // Commits only when auto-commit is off, so that another session sees the rows.
        if (!c.getAutoCommit()) {
            c.commit();
        }
        return c;
    }
}
