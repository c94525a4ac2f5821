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
 * A table's Quick DDL has its column default, a RAW column's length, its primary key and its foreign keys with
 * their delete rules, CASCADE and SET NULL, and a
 * NUMBER column declared without precision stays NUMBER. Over the stand-in's dictionary, an index made
 * before the primary key that uses it, as the export's scripts make it, is one index with its one column.
 */
public class TableDDLTest {
    @Test
    public void tableDDLHasDefaultKeysWithDeleteRulesAndPlainNumber() throws Exception {
        Connection c = StandInDb.open("ddl", "XE");
        StandInDb.run(c, "DROP TABLE IF EXISTS DDL_EMP", "DROP TABLE IF EXISTS DDL_DEPT",
                      "CREATE TABLE DDL_DEPT (ID NUMBER CONSTRAINT DDL_DEPT_PK PRIMARY KEY, "
                      + "AMOUNT NUMBER(10,2), NAME VARCHAR2(20) DEFAULT 'x' NOT NULL, TAG RAW(16))",
                      "CREATE TABLE DDL_EMP (DEPT NUMBER CONSTRAINT DDL_EMP_DEPT_FK REFERENCES DDL_DEPT (ID) ON DELETE CASCADE, "
                      + "MGR NUMBER CONSTRAINT DDL_EMP_MGR_FK REFERENCES DDL_DEPT (ID) ON DELETE SET NULL)");
        String ddl = ddl("TABLE", "DDL_DEPT");
        assertTrue(ddl, ddl.contains("\"ID\" NUMBER NOT NULL, \"AMOUNT\" NUMBER(10,2), \"NAME\" VARCHAR2(20) DEFAULT 'x' NOT NULL, \"TAG\" RAW(16)"));
        assertTrue(ddl, ddl.contains("CONSTRAINT \"DDL_DEPT_PK\" PRIMARY KEY (\"ID\")"));
        ddl = ddl("TABLE", "DDL_EMP");
        assertTrue(ddl, ddl.contains("CONSTRAINT \"DDL_EMP_DEPT_FK\" FOREIGN KEY (\"DEPT\") REFERENCES \"HR\".\"DDL_DEPT\" (\"ID\") ON DELETE CASCADE, "
                                     + "CONSTRAINT \"DDL_EMP_MGR_FK\" FOREIGN KEY (\"MGR\") REFERENCES \"HR\".\"DDL_DEPT\" (\"ID\") ON DELETE SET NULL);"));
    }

    @Test
    public void indexMadeBeforeItsConstraint() throws Exception {
        Connection c = StandInDb.open("ddl", "XE");
        StandInDb.run(c, "DROP TABLE IF EXISTS D9", "CREATE TABLE D9 (N NUMBER(2) NOT NULL)", "CREATE UNIQUE INDEX D9_PK ON D9(N)",
                      "ALTER TABLE D9 ADD CONSTRAINT D9_PK PRIMARY KEY (N)");
        assertEquals("CREATE UNIQUE INDEX \"HR\".\"D9_PK\" ON \"HR\".\"D9\" (\"N\");", ddl("INDEX", "D9_PK").trim());
    }

    private static String ddl(String type, String name) throws Exception {
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", "ddl", null, "HR", type);
        return DDLGenerator.getInstance().getDDL(new DBObject(DBURLFormatHelper.getURL(folder, name)));
    }
}
