package oracle.dbtools.raptor.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.utils.Connections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J02/J08: a connection opened by its name, and a schema's tables listed through the navigator's
 * object factory (the XML-described folder queries) against the database stand-in.
 */
public class NavigatorFactoryTest {
    private static Connection s_conn;

    @BeforeClass
    public static void connect() throws Exception {
        NavDb.define();
        s_conn = Connections.getInstance().getConnection(NavDb.CONN);
        try (Statement s = s_conn.createStatement()) {
            s.execute("DROP VIEW IF EXISTS NAV_V");
            s.execute("DROP TABLE IF EXISTS NAV_ONE");
            s.execute("DROP TABLE IF EXISTS NAV_TWO");
            s.execute("CREATE TABLE NAV_ONE (ID NUMBER(5) PRIMARY KEY)");
            s.execute("CREATE TABLE NAV_TWO (ID NUMBER(5))");
            s.execute("CREATE VIEW NAV_V AS SELECT ID FROM NAV_ONE");
        }
    }

    @Test
    public void opensConnectionByName() throws Exception {
        assertTrue(Connections.getInstance().isConnectionOpen(NavDb.CONN));
        assertTrue(Connections.getInstance().getConnection(NavDb.CONN) == s_conn);
        try (Statement s = s_conn.createStatement(); ResultSet rs = s.executeQuery("select user from dual")) {
            assertTrue(rs.next());
            assertEquals("HR", rs.getString(1));
        }
    }

    @Test
    public void listsTablesOfSchema() throws Exception {
        ObjectFactory factory = ObjectFactory.getFactory(NavDb.CONN, s_conn);
        assertNotNull(factory);
        assertEquals("HR", factory.getSchema());
        DBSchemaInstance schema = factory.createSchemaInstance("HR");
        DBFolderInstance tables = null;
        for (DBFolderInstance folder : schema.listTypeFolders()) {
            if ("TABLE".equals(folder.getType())) {
                tables = folder;
            }
        }
        assertNotNull("no TABLE folder", tables);
        List<String> names = new ArrayList<String>();
        for (DBChildInstance child : tables.listChildren()) {
            names.add((String)child.getProperty("NAME"));
        }
        assertTrue(names.toString(), names.contains("NAV_ONE"));
        assertTrue(names.toString(), names.contains("NAV_TWO"));
        assertFalse(names.toString(), names.contains("NAV_V"));
    }
}
