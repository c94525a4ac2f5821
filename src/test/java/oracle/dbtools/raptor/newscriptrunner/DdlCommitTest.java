package oracle.dbtools.raptor.newscriptrunner;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;

import org.junit.Test;

/**
 * A script run without COMMIT (auto-commit off, as the command-line runner) keeps what its DDL committed: the CREATE
 * SEQUENCE commits the insert before it, and a second session sees both, the NUMBER 10 printed as 10.
 */
public class DdlCommitTest {
    private static final String URL = "jdbc:oracle:thin:@localhost:1521:XE";

    @Test
    public void ddlCommitsTheWorkBeforeIt() throws Exception {
        Class.forName("oracle.jdbc.OracleDriver");
        try (Connection run = DriverManager.getConnection(URL, "hr", "hr");
             Connection other = DriverManager.getConnection(URL, "hr", "hr")) {
            try (Statement s = run.createStatement()) {
                s.execute("DROP TABLE IF EXISTS DDL_T9");
                s.execute("DROP SEQUENCE IF EXISTS DDL_S9");
            }
            run.setAutoCommit(false);
            ScriptUtils.runSqlReturnResult("create table DDL_T9 (a number);\ninsert into DDL_T9 values (10);\n"
                                           + "create sequence DDL_S9 start with 100;\n", run);
            String out = ScriptUtils.runSqlReturnResult("select a from DDL_T9;\nselect DDL_S9.nextval n from dual;\n", other);
            assertTrue(out, out.matches("(?s)\\s*A\\s+-+\\s+10\\s.*N\\s+-+\\s+100\\s.*"));
        }
    }
}
