package oracle.dbtools.raptor.insight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.export.StandInDb;

import org.junit.Test;

/** Completion in a worksheet: columns after a qualifier and in the select list, tables by prefix. */
public class CompletionInsightTest {
    private static final String CONN = "completion";

    /** What the worksheet's completion offers with the caret at '|'. */
    private static List<String> offered(String text) {
        // The '|' is removed and its index becomes the caret. For "select e.| from emp e" the
        // caret is 9.
        CompletionInsight insight = new CompletionInsight(CONN, null);
        insight.showInsight(true); // as the popup asks, not yet on screen
        insight.complete(text.replace("|", ""), null, null, text.indexOf('|'), 0, true);
        List<String> names = new ArrayList<String>();
        // Without a lookup the list is empty.
        if (insight._lastLookup != null)
            for (Object o : insight._lastLookup.getMatchingData())
                names.add(o.toString());
        return names;
    }

    @Test
    public void columnsAndTablesOfTheSchema() throws Exception {
        StandInDb.run(StandInDb.open(CONN, "CMPL"), "DROP TABLE IF EXISTS EMP", "DROP TABLE IF EXISTS DEPT",
                      "CREATE TABLE EMP (EMPNO NUMBER(4), ENAME VARCHAR2(10))", "CREATE TABLE DEPT (DEPTNO NUMBER(2))");
        List<String> cols = java.util.Arrays.asList("e.empno", "e.ename");
        // With an alias, columns are offered qualified by the alias, after "e." and in the where
        // clause alike.
        assertEquals(cols, offered("select e.| from emp e"));
        assertEquals(cols, offered("select * from emp e where e.|"));
        // Without an alias, the table name qualifies them.
        assertEquals(java.util.Arrays.asList("emp.empno", "emp.ename"), offered("select | from emp"));
        // the first letter of an empty worksheet, and a word typed above another statement
        assertTrue(offered("s|").contains("select * from"));
        // EMPNO and ENAME of the following statement's EMP are not offered for "e", so that
        // statement's table is not used here.
        assertEquals(java.util.Arrays.asList("extract"), offered("select e|\nselect * from emp;"));
        // The prefix "e" matches EMP, not DEPT.
        assertEquals(java.util.Arrays.asList("emp"), offered("select * from e|"));
    }
}
