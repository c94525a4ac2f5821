package oracle.dbtools.raptor.controls.grid;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.db.DatabaseConnections;

/** A connection named "grid" to the database stand-in, with table HR.GRID_EMP (ID, NAME) of rows 1 A, 2 B, 3 C. */
public final class GridDb {
    public static final String CONN = "grid";

    private GridDb() {
    }

    public static synchronized Connection open() throws Exception {
        if (!DatabaseConnections.getInstance().connectionExists(CONN)) {
            File dir = Files.createTempDirectory("griddb").toFile();
            if (System.getProperty("dbtools.db.dir") == null) {
                System.setProperty("dbtools.db.dir", dir.getPath());
            }
            if (System.getProperty("ide.user.dir") == null) {
                System.setProperty("ide.user.dir", new File(dir, "ide").getPath());
            }
            Properties p = new Properties();
            p.setProperty("customUrl", "jdbc:oracle:thin:@localhost:1521:XE");
            p.setProperty("driver", "oracle.jdbc.OracleDriver");
            p.setProperty("subtype", "oraJDBC");
            p.setProperty("RaptorConnectionType", "Oracle");
            p.setProperty("user", "HR");
            p.setProperty("password", "hr");
            DatabaseConnections.getInstance().addConnection(CONN, p);
        }
        Connection c = Connections.getInstance().getConnection(CONN);
        try (Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS GRID_EMP");
            s.execute("CREATE TABLE GRID_EMP (ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(30))");
            s.execute("INSERT INTO GRID_EMP VALUES (1, 'A')");
            s.execute("INSERT INTO GRID_EMP VALUES (2, 'B')");
            s.execute("INSERT INTO GRID_EMP VALUES (3, 'C')");
        }
        if (!c.getAutoCommit()) {
            c.commit();
        }
        return c;
    }
}
