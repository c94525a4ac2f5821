package oracle.dbtools.raptor.ddl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/**
 * Quick DDL over the stand-in's dictionary (issue 31): an index made before the primary key that uses it, as the
 * export's scripts make it, is one index with its one column (item 4); a procedure and a function kept as source give
 * their create (item 6).
 */
public class StandInDictionaryDDLTest {
    @Test
    public void indexBeforeItsConstraintAndKeptRoutines() throws Exception {
        Connection c = StandInDb.open("dict", "DICT");
        StandInDb.run(c, "DROP TABLE IF EXISTS D9", "CREATE TABLE D9 (N NUMBER(2) NOT NULL)", "CREATE UNIQUE INDEX D9_PK ON D9(N)",
                      "ALTER TABLE D9 ADD CONSTRAINT D9_PK PRIMARY KEY (N)",
                      "CREATE OR REPLACE PROCEDURE RAISE_SAL (P NUMBER) IS\nBEGIN\n  NULL;\nEND;",
                      "CREATE OR REPLACE FUNCTION GET_SAL (P NUMBER) RETURN NUMBER IS\nBEGIN\n  RETURN P;\nEND;");
        assertEquals("CREATE UNIQUE INDEX \"HR\".\"D9_PK\" ON \"HR\".\"D9\" (\"N\");", ddl("INDEX", "D9_PK").trim());
        String proc = ddl("PROCEDURE", "RAISE_SAL"), fn = ddl("FUNCTION", "GET_SAL");
        assertTrue(proc, proc.contains("CREATE PROCEDURE RAISE_SAL (P NUMBER) IS\nBEGIN\n  NULL;\nEND;"));
        assertTrue(fn, fn.contains("CREATE FUNCTION GET_SAL (P NUMBER) RETURN NUMBER IS\nBEGIN\n  RETURN P;\nEND;"));
    }

    private static String ddl(String type, String name) throws Exception {
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", "dict", null, "HR", type);
        return DDLGenerator.getInstance().getDDL(new DBObject(DBURLFormatHelper.getURL(folder, name)));
    }
}
