package oracle.dbtools.raptor.ddl;

import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/** Quick DDL of a table: a NUMBER column declared without precision stays NUMBER. */
public class TableDDLTest {
    private static final String CONN = "tableddl";

    @Test
    public void numberWithoutPrecisionIsPlainNumber() throws Exception {
        Connection c = StandInDb.open(CONN, "XE");
        StandInDb.run(c, "DROP TABLE IF EXISTS DDL_PAY", "CREATE TABLE DDL_PAY (ID NUMBER, AMOUNT NUMBER(10,2))");
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", CONN, null, "HR", "TABLE");
        String ddl = DDLGenerator.getInstance().getDDL(new DBObject(DBURLFormatHelper.getURL(folder, "DDL_PAY")));
        assertTrue(ddl, ddl.contains("\"ID\" NUMBER, \"AMOUNT\" NUMBER(10,2)"));
    }
}
