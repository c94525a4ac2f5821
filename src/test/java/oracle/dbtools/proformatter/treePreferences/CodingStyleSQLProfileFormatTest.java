package oracle.dbtools.proformatter.treePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.dbtools.proformatter.treePreferences.style.profile.ProfileRepository;

import org.junit.Test;

/** J16: a SELECT formatted with the program's default profile, as the options of the profile set it. */
public class CodingStyleSQLProfileFormatTest {
    private static final String SQL = "select empno, ename from emp where deptno = 10 and sal > 100";

    private static CodingStyleSQLProfile oracleProfile() {
        // a copy of the built-in Oracle profile, so the shared one is left alone
        CodingStyleSQLProfile p = new CodingStyleSQLProfile();
        ProfileRepository.getProfileRepository().getDefaultProfileByDatabase(1).copyTo(p);
        p.setSmallSql(0);
        p.setTargetSql(0);
        return p;
    }

    @Test
    public void keywordsUppercaseAndCommaBeforeEachColumn() {
        CodingStyleSQLProfile p = oracleProfile();
        p.setUppercase(0);
        p.setBreakBeforeComma(true);
        p.setBreakAfterComma(false);
        String[] lines = p.format(SQL).split("\n");
        assertEquals("SELECT", lines[0].trim());
        assertEquals("empno", lines[1].trim());
        assertEquals(", ename", lines[2].trim());
        assertEquals("FROM", lines[3].trim());
        assertEquals("emp", lines[4].trim());
        assertEquals("WHERE", lines[5].trim());
        assertTrue(lines[1].startsWith(" ") && lines[4].startsWith(" "));
    }

    @Test
    public void wholeSqlLowercaseOnOneLineWhenSmall() {
        CodingStyleSQLProfile p = oracleProfile();
        p.setUppercase(3);
        p.setSmallSql(200);
        assertEquals("select empno, ename from emp where deptno = 10 and sal > 100",
                     p.format(SQL.toUpperCase()).trim());
    }

    @Test
    public void keywordCaseLeavesNamesAndPlsqlAttributesJoined() {
        CodingStyleSQLProfile p = oracleProfile();
        p.setUppercase(0);
        p.setSmallSql(200);
        assertEquals("SELECT a, b FROM t WHERE a = 1 AND b = 2;",
                     p.format("select a,b from t where a=1 and b=2;").trim());
        String out = p.format("declare v emp.id%type; begin if sql%rowcount > 0 then p(a => v); end if;"
                              + " for i in 1..2 loop v := v || 'x'; end loop; end;");
        for (String s : new String[] {"emp.id%TYPE", "SQL%rowcount", "a => v", "1..2", "v := v || 'x'"}) {
            assertTrue(out, out.contains(s));
        }
    }

    /** A script whose units end with a "/" line keeps each "/" on a line of its own. */
    @Test
    public void slashLinesStayBetweenUnits() {
        String out = oracleProfile().format("create package p is procedure x; end p;\n/\n"
                                            + "create package body p is procedure x is begin null; end; end p;\n/\n");
        assertTrue(out, out.matches("(?s)(?i).*end p;\n/\ncreate package body.*end p;\n/\\s*"));
    }
}
