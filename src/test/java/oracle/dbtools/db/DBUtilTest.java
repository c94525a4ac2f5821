package oracle.dbtools.db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.utils.Connections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Named binds: each ":NAME" marker takes the Map's value of that name, a repeated name its value
 * each time; the same text inside a string literal or a comment is no bind. Run as
 * SearchForObjects and RunnableSourceNode run theirs, on a connection named in the store.
 */
public class DBUtilTest {
    private static final String CONN = "dbutil";

    @BeforeClass
    public static void define() throws Exception {
        // The connection must be named in the store before DBUtil.getInstance resolves it.
        StandInDb.define(CONN, "XE");
        // as RaptorDBAddin does at start
        DBUtil.setConnectionResolver(Connections.getInstance());
        DBUtil db = DBUtil.getInstance(CONN);
        db.execute("DROP TABLE IF EXISTS DBU_EMP", Collections.emptyList());
        db.execute("CREATE TABLE DBU_EMP (ID NUMBER(5), NAME VARCHAR2(30))", Collections.emptyList());
        // The two inserts put their keys into the Map in different orders; binding goes by name,
        // and each inserts one row.
        assertEquals(1, db.executeUpdate(CONN, "insert into DBU_EMP (ID, NAME) values (:ID, :NAME)", binds("NAME", "A", "ID", 1)));
        assertEquals(1, db.executeUpdate(CONN, "insert into DBU_EMP (ID, NAME) values (:ID, :NAME)", binds("ID", 2, "NAME", "B")));
    }

    /**
     * kv alternates name and value. An odd length throws at kv[i + 1], and a non-String name
     * throws on the cast.
     */
    private static Map<String, Object> binds(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String)kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void bindsValuesByName() {
        DBUtil db = DBUtil.getInstance(CONN);
        assertEquals("B", db.executeReturnOneCol("select NAME from DBU_EMP where ID = :ID", binds("ID", 2)));
        // Both binds in one statement: NAME = 'A' and ID < 2 match only row 1.
        assertEquals("A", db.executeOracleReturnOneCol("select NAME from DBU_EMP where NAME = :NAME and ID < :ID",
                                                       binds("ID", 2, "NAME", "A")));
        // a name used twice gets its value both times: ID = 2 or ID + 1 = 2
        assertEquals("2", db.executeReturnOneCol("select count(*) from DBU_EMP where ID = :ID or ID + 1 = :ID",
                                                 binds("ID", 2)));
    }

    @Test
    public void literalsAndCommentsHoldNoBinds() {
        // ':ID' and 'it''s :NAME' are literals, and the doubled quote does not end the second one.
        // The block and line comments hold binds only as text, so only :ID remains.
        String sql = "select NAME || ':ID' || 'it''s :NAME' from DBU_EMP /* where NAME = :NAME */\n"
                     + "where ID = :ID -- and NAME = :OTHER\n";
        assertEquals(Arrays.asList("ID"), DBUtil.getBinds(sql));
        DBUtil db = DBUtil.getInstance(CONN);
        // Row 1 gives 'A' joined to the two literals, the doubled quote reading back as one.
        assertEquals("A:IDit's :NAME", db.executeReturnOneCol(sql, binds("ID", 1)));
        // No error, so the markers in literals and comments were not taken as missing binds.
        assertEquals(null, db.getCurrentError());
    }
}
