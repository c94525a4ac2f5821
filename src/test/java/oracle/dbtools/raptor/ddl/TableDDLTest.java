package oracle.dbtools.raptor.ddl;

import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/**
 * A table's Quick DDL has its column default and its primary key (issue 27.2), and a NUMBER column declared
 * without precision stays NUMBER.
 */
public class TableDDLTest {
    @Test
    public void tableDDLHasDefaultPrimaryKeyAndPlainNumber() throws Exception {
        Connection c = StandInDb.open("ddl", "XE");
        StandInDb.run(c, "DROP TABLE IF EXISTS DDL_DEPT", "CREATE TABLE DDL_DEPT (ID NUMBER CONSTRAINT DDL_DEPT_PK PRIMARY KEY, "
                      + "AMOUNT NUMBER(10,2), NAME VARCHAR2(20) DEFAULT 'x' NOT NULL)");
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", "ddl", null, "HR", "TABLE");
        String ddl = DDLGenerator.getInstance().getDDL(new DBObject(DBURLFormatHelper.getURL(folder, "DDL_DEPT")));
        assertTrue(ddl, ddl.contains("\"ID\" NUMBER NOT NULL, \"AMOUNT\" NUMBER(10,2), \"NAME\" VARCHAR2(20) DEFAULT 'x' NOT NULL"));
        assertTrue(ddl, ddl.contains("CONSTRAINT \"DDL_DEPT_PK\" PRIMARY KEY (\"ID\")"));
    }
}
