package oracle.dbtools.proformatter.treePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.dbtools.proformatter.treePreferences.style.profile.ProfileRepository;

import org.junit.Test;

/** A SELECT formatted with a copy of the program's default profile, as two of its options set it. */
public class CodingStyleSQLProfileFormatTest {
    @Test
    public void keywordsUppercaseAndCommaBeforeEachColumn() {
        // a copy of the built-in Oracle profile, so the shared one is left alone
        CodingStyleSQLProfile p = new CodingStyleSQLProfile();
        // Database 1's default profile is copied, then only the options set below are changed.
        ProfileRepository.getProfileRepository().getDefaultProfileByDatabase(1).copyTo(p);
        p.setSmallSql(0);
        p.setTargetSql(0);
        p.setUppercase(0);
        p.setBreakBeforeComma(true);
        p.setBreakAfterComma(false);
        String[] lines = p.format("select empno, ename from emp where deptno = 10 and sal > 100").split("\n");
        assertEquals("SELECT", lines[0].trim());
        assertEquals("empno", lines[1].trim());
        assertEquals(", ename", lines[2].trim());
        assertEquals("FROM", lines[3].trim());
        assertEquals("emp", lines[4].trim());
        assertEquals("WHERE", lines[5].trim());
        // Clause bodies are indented under their keywords.
        assertTrue(lines[1].startsWith(" ") && lines[4].startsWith(" "));
    }
}
