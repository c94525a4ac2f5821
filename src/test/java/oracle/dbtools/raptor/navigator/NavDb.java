package oracle.dbtools.raptor.navigator;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import oracle.jdeveloper.db.DatabaseConnections;

/** A connection named "nav" (user HR) defined in the connection store, over the database stand-in. */
public final class NavDb {
    public static final String CONN = "nav";

    private NavDb() {
    }

    public static synchronized void define() throws Exception {
        if (!DatabaseConnections.getInstance().connectionExists(CONN)) {
            File dir = Files.createTempDirectory("navdb").toFile();
            if (System.getProperty("dbtools.db.dir") == null) {
                System.setProperty("dbtools.db.dir", dir.getPath());
            }
            if (System.getProperty("ide.user.dir") == null) {
                System.setProperty("ide.user.dir", new File(dir, "ide").getPath());
            }
            Properties p = new Properties();
            p.setProperty("customUrl", "jdbc:oracle:thin:@localhost:1521:XE");
            p.setProperty("driver", "oracle.jdbc.OracleDriver");
            p.setProperty("user", "HR");
            p.setProperty("password", "hr");
            DatabaseConnections.getInstance().addConnection(CONN, p);
        }
    }
}
