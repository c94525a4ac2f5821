package oracle.dbtools.raptor.ddl;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.sql.Connection;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/**
 * Quick DDL over the stand-in's dictionary (issue 31, 4): an index made before the primary key that uses it, as the
 * export's scripts make it, is one index with its one column.
 */
public class StandInDictionaryDDLTest {
    @Test
    public void indexMadeBeforeItsConstraint() throws Exception {
        Connection c = StandInDb.open("dict", "DICT");
        StandInDb.run(c, "DROP TABLE IF EXISTS D9", "CREATE TABLE D9 (N NUMBER(2) NOT NULL)", "CREATE UNIQUE INDEX D9_PK ON D9(N)",
                      "ALTER TABLE D9 ADD CONSTRAINT D9_PK PRIMARY KEY (N)");
        assertEquals("CREATE UNIQUE INDEX \"HR\".\"D9_PK\" ON \"HR\".\"D9\" (\"N\");", ddl("INDEX", "D9_PK").trim());
    }

    private static String ddl(String type, String name) throws Exception {
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", "dict", null, "HR", type);
        return DDLGenerator.getInstance().getDDL(new DBObject(DBURLFormatHelper.getURL(folder, name)));
    }
}
