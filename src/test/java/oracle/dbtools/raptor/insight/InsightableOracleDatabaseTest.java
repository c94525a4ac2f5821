package oracle.dbtools.raptor.insight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.dbtools.parser.plsql.SuggestedItem;
import oracle.dbtools.raptor.navigator.NavDb;
import oracle.dbtools.raptor.utils.Connections;

import org.junit.BeforeClass;
import org.junit.Test;

/** J19: the dictionary look-ups behind code completion, against the database stand-in. */
public class InsightableOracleDatabaseTest {
    @BeforeClass
    public static void tables() throws Exception {
        NavDb.define();
        Connection c = Connections.getInstance().getConnection(NavDb.CONN);
        try (Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS INS_EMP");
            s.execute("CREATE TABLE INS_EMP (EMP_ID NUMBER(5), ENAME VARCHAR2(20), HIRED DATE)");
        }
    }

    private static List<String> names(Iterable<SuggestedItem> items) {
        List<String> names = new ArrayList<String>();
        for (SuggestedItem i : items) {
            names.add(i.getName().toUpperCase());
        }
        return names;
    }

    @Test
    public void columnsOfAliasedTableInTableOrder() throws Exception {
        InsightableOracleDatabase db = new InsightableOracleDatabase(NavDb.CONN, false);
        db.setTableAliases(Collections.singletonMap("E", "INS_EMP"));
        db.prepareColumns("INS_EMP", null);
        assertTrue(db.isPrepared());
        List<SuggestedItem> items = new ArrayList<SuggestedItem>(db.fetch());
        assertEquals(java.util.Arrays.asList("E.EMP_ID", "E.ENAME", "E.HIRED"), names(items));
        assertEquals("VARCHAR2", items.get(1).columnType.toUpperCase());
        assertEquals("INS_EMP", db.getTable("e"));
        assertFalse(db.isPrepared());
    }

    @Test
    public void tablesByPrefix() throws Exception {
        InsightableOracleDatabase db = new InsightableOracleDatabase(NavDb.CONN, true);
        db.prepareAllTables("HR", "ins_");
        List<String> names = names(db.fetch());
        assertTrue(names.toString(), names.contains("INS_EMP"));
        assertFalse(names.toString(), names.contains("NAV_ONE"));
    }
}
