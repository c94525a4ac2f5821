package oracle.dbtools.raptor.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.utils.Connections;

import org.junit.Test;

/**
 * J08: a schema's tables listed through the navigator's object factory (the XML-described folder
 * queries) against the database stand-in; its views are not among them.
 */
public class NavigatorFactoryTest {

    @Test
    public void listsTablesOfSchema() throws Exception {
        NavDb.define();
        Connection conn = Connections.getInstance().getConnection(NavDb.CONN);
        try (Statement s = conn.createStatement()) {
            s.execute("DROP VIEW IF EXISTS NAV_V");
            s.execute("DROP TABLE IF EXISTS NAV_ONE");
            s.execute("DROP TABLE IF EXISTS NAV_TWO");
            s.execute("CREATE TABLE NAV_ONE (ID NUMBER(5) PRIMARY KEY)");
            s.execute("CREATE TABLE NAV_TWO (ID NUMBER(5))");
            s.execute("CREATE VIEW NAV_V AS SELECT ID FROM NAV_ONE");
        }
        DBFolderInstance tables = null;
        for (DBFolderInstance folder : ObjectFactory.getFactory(NavDb.CONN, conn).createSchemaInstance("HR").listTypeFolders()) {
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
