/*
 * Creates table DND_EMP on connection "nav" and finds it through the navigator model: schema HR,
 * its TABLE type folder, then the table's COLUMN children. The SAL column is wrapped in a
 * ChildObjectElement, as a drop carries it. With the drag-and-drop settings fixed,
 * OracleColumnDnDHandler must turn that single element into a one-column SELECT from the
 * schema-qualified table.
 */
package oracle.dbtools.raptor.controls;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.ide.model.Displayable;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * A column dragged from the navigator into a worksheet: the column node listed under its table by
 * the navigator descriptor gives a statement over that table.
 */
public class OracleColumnDnDHandlerTest {
    @Test
    public void columnNodeGivesSelectFromItsTable() throws Exception {
        Main.processHooks(); // the navigator descriptors the manifest names
        Connection conn = StandInDb.open("nav", "XE");
        try (Statement s = conn.createStatement()) {
            // Dropped first so that the CREATE succeeds when the test runs again against the same
            // database.
            s.execute("DROP TABLE IF EXISTS DND_EMP");
            s.execute("CREATE TABLE DND_EMP (EMPNO NUMBER(4), SAL NUMBER(7,2))");
        }
        ObjectFactory factory = ObjectFactory.getFactory("nav", conn);
        DBFolderInstance tables = null;
        for (DBFolderInstance folder : factory.createSchemaInstance("HR").listTypeFolders()) {
            if ("TABLE".equals(folder.getType())) {
                tables = folder;
            }
        }
        List<Displayable> dropped = new ArrayList<Displayable>();
        for (DBChildInstance table : tables.listChildren()) {
            // Only the table named DND_EMP is opened; other tables listed in HR are passed over.
            if ("DND_EMP".equals(table.getProperty("NAME"))) {
                for (DBChildInstance col : ((DBObjectInstance)table).<DBChildInstance>listChildren("COLUMN")) {
                    if ("SAL".equals(col.getProperty("NAME"))) {
                        dropped.add(new ChildObjectElement(null, col));
                    }
                }
            }
        }
        // Exactly one SAL column under DND_EMP; zero would mean the listing missed the new table
        // or its column.
        assertEquals(1, dropped.size());

        DBConfig.getInstance().putInt("DRAG_N_DROP_PROMPT", 1); // no prompt
        DBConfig.getInstance().putInt("DRAG_N_DROP_CHOICES", 2); // select
        assertEquals("SELECT SAL\nFROM HR.DND_EMP;\n", new OracleColumnDnDHandler().handleDrop(dropped));
    }
}
