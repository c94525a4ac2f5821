package oracle.dbtools.raptor.export;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import oracle.dbtools.raptor.navigator.net.DBURLStreamHandlerFactory;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * Named connections (user HR) to databases of the stand-in, by SID, and a helper to run SQL. As the
 * host does from the manifest, navigator (sqldev.nav) URLs are made by the navigator's factory.
 */
public final class StandInDb {
    /**
     * Set once per JVM, only inside the synchronized define, so the navigator's URL factory is
     * never added twice.
     */
    private static boolean s_urls;

    private StandInDb() {
    }

    /** Defines the connection in the store, as the connection dialog saves it. */
    public static void define(String connName, String sid) throws Exception {
        define(connName, sid, null);
    }

    /** Defines the connection with a role (SYSDBA), or none when null. */
    public static synchronized void define(String connName, String sid, String role) throws Exception {
        if (!s_urls) {
            URLFileSystem.addURLStreamHandlerFactory(new DBURLStreamHandlerFactory());
            s_urls = true;
        }
        // A value given beforehand is kept. Otherwise a fresh temporary directory is used, set
        // before the store is first reached below.
        if (System.getProperty("dbtools.db.dir") == null) {
            File dir = Files.createTempDirectory("standindb").toFile();
            System.setProperty("dbtools.db.dir", dir.getPath());
            System.setProperty("ide.user.dir", new File(dir, "ide").getPath());
        }
        if (!DatabaseConnections.getInstance().connectionExists(connName)) {
            Properties p = new Properties();
            p.setProperty("customUrl", "jdbc:oracle:thin:@localhost:1521:" + sid);
            p.setProperty("driver", "oracle.jdbc.OracleDriver");
            p.setProperty("subtype", "oraJDBC");
            p.setProperty("RaptorConnectionType", "Oracle");
            p.setProperty("user", "HR");
            p.setProperty("password", "hr");
            if (role != null) {
                p.setProperty("role", role);
            }
            DatabaseConnections.getInstance().addConnection(connName, p);
        }
    }

    /**
     * Opens the connection, defining it first with no role.
     */
    public static Connection open(String connName, String sid) throws Exception {
        define(connName, sid);
        return Connections.getInstance().getConnection(connName);
    }

    /**
     * Runs the statements in order on one Statement. The first that throws stops the rest, and
     * this method commits nothing then.
     */
    public static void run(Connection c, String... sql) throws Exception {
        try (Statement s = c.createStatement()) {
            for (String q : sql) {
                s.execute(q);
            }
        }
        // Commits only when auto-commit is off, so later connections see the rows.
        if (!c.getAutoCommit()) {
            c.commit();
        }
    }
}
