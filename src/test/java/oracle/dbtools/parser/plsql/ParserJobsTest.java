/*
 * Drives three parser consumers end to end. TabCol rewrites a join query's select list, ProcArg
 * collects subprogram arguments from a lexed package body, and SyntaxError locates a bad token.
 * The TabCol test needs openDb to create EMP and DEPT under the CONN name first, because star
 * expansion reads their columns from the dictionary. check runs the Earley parser over the token
 * list into a Matrix before SyntaxError reads that matrix. Every select ends with the same JOIN
 * suffix, so the expected strings differ only in the rewritten select list.
 */
package oracle.dbtools.parser.plsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.raptor.export.StandInDb;

import org.junit.Test;

/** The parser through its callers: TabCol column listing, ProcArg argument collection and SyntaxError. */
public class ParserJobsTest {
    /**
     * Connection name shared by openDb and every TabCol; TabCol looks up table columns through
     * this name, so the two must match.
     */
    private static final String CONN = "parserjobs";
    private static final String JOIN = " from emp e join dept d on e.deptno = d.deptno where e.sal > 10";

    /** Named connection (user HR) to the database stand-in, with empty tables EMP and DEPT. */
    private static void openDb() throws Exception {
        // Dropping and recreating the tables makes every run start from empty tables with these
        // column orders, which the expected star expansions below repeat in declaration order.
        try (Statement s = StandInDb.open(CONN, "XE").createStatement()) {
            s.execute("DROP TABLE IF EXISTS EMP");
            s.execute("DROP TABLE IF EXISTS DEPT");
            s.execute("CREATE TABLE DEPT (DEPTNO NUMBER(2), DNAME VARCHAR2(14), LOC VARCHAR2(13))");
            s.execute("CREATE TABLE EMP (EMPNO NUMBER(4), ENAME VARCHAR2(10), SAL NUMBER(7,2), DEPTNO NUMBER(2))");
        }
    }

    @Test
    public void tabColListsColumnsOfJoinWithAliases() throws Exception {
        openDb();
        // The query must parse cleanly before TabCol rewrites it; a null SyntaxError from check
        // means no error was found.
        assertNull(check("select e.ename, d.dname" + JOIN));
        // as the grid does: extra ROWID column in front of the select list
        TabCol grid = new TabCol(CONN);
        // Two select items give two columns. The ROWID name passed to disambiguate is put in front
        // with a quoted alias, and each listed column gets its upper-cased name as its alias.
        ArrayList<TabCol.Column> cols = grid.fetchColumns("select e.ename, d.dname" + JOIN, false);
        assertEquals(2, cols.size());
        assertEquals("select ROWID \"ROWID\", e.ename ENAME, d.dname DNAME" + JOIN,
                     grid.disambiguate(cols, new String[] {"ROWID"}));
        // as the export does: stars expanded from the dictionary through the table aliases
        TabCol export = new TabCol(CONN);
        // The one-argument call expands e.* into EMP's four columns in table order, each prefixed
        // with the alias e; d.dname stays as written and gets the alias DNAME.
        cols = export.fetchColumns("select e.*, d.dname" + JOIN);
        assertEquals("select e.EMPNO EMPNO, e.ENAME ENAME, e.SAL SAL, e.DEPTNO DEPTNO, d.dname DNAME" + JOIN,
                     export.disambiguate(cols));
        export = new TabCol(CONN);
        // A bare star expands both tables, EMP first. DEPT's DEPTNO collides with EMP's, so it
        // gets the alias DEPTNO_0 and every alias in the list stays unique.
        cols = export.fetchColumns("select *" + JOIN);
        assertEquals("select e.EMPNO EMPNO, e.ENAME ENAME, e.SAL SAL, e.DEPTNO DEPTNO,"
                     + " d.DEPTNO DEPTNO_0, d.DNAME DNAME, d.LOC LOC" + JOIN, export.disambiguate(cols));
    }

    @Test
    public void procArgCollectsArgumentsOfPackagedSubprograms() {
        String pkg = "create or replace package body pay as\n"
            + "  procedure raise_sal(p_empno in number, p_pct number default 10, p_note out varchar2) is\n"
            + "  begin\n    update emp set sal = sal * (1 + p_pct / 100) where empno = p_empno;\n"
            + "    p_note := 'done';\n  end raise_sal;\n"
            + "  function net(p_empno number) return number is\n  begin\n    return 0;\n  end;\nend pay;\n";
        List<String> got = new ArrayList<String>();
        // Each argument is flattened to "procedure position name type" so the whole list, order
        // included, is checked in one assertion.
        for (ProcArg a : ProcArg.collectViaParsing(LexerToken.parse(pkg)))
            got.add(a.procedure + " " + a.argumentPos + " " + a.argumentName + " " + a.type);
        // The entry with position 0 and a null name is net's return type, number; raise_sal is a
        // procedure and has no such entry. Defaults and in/out modes do not appear in these four
        // fields.
        assertEquals(Arrays.asList("raise_sal 1 p_empno number", "raise_sal 2 p_pct number",
                                   "raise_sal 3 p_note varchar2", "net 1 p_empno number", "net 0 null number"), got);
    }

    /** As the editor's live check does: statements or a subprogram body. */
    private static SyntaxError check(String text) {
        // Parsing fills the Matrix m in place, and checkSyntax then reads it, so parse must run
        // before checkSyntax. The two start symbols let the text be checked as either a statement
        // list or a subprogram body.
        List<LexerToken> src = LexerToken.parse(text);
        SqlEarley parser = SqlEarley.getInstance();
        Matrix m = new Matrix(parser);
        parser.parse(src, m);
        return SyntaxError.checkSyntax(text, new String[] {"sql_statements", "subprg_body"}, src, parser, m);
    }

    @Test
    public void syntaxErrorGivesLineMarkerAndSuggestions() {
        assertNull(check("select ename, sal\nfrom emp\nwhere sal > 10"));
        String text = "select ename, sal\nfrom emp\nwhere sal > > 10";
        SyntaxError e = check(text);
        assertEquals(3, e.line);
        assertEquals("where sal > > 10", e.code);
        // e.end is an offset into the whole text and points at the second >. In "where sal > > 10"
        // that > is at column 12, and the marker's twelve spaces put the caret under it.
        assertEquals(text.lastIndexOf('>'), e.end);
        assertEquals("            ^", e.marker);
        // expr is among the symbols expected at the error point, since an operand is wanted after
        // >.
        assertTrue(Arrays.asList(e.suggestions).contains("expr"));
        // the editor ranks the suggestions by their frequency, so each has one
        for (String s : check("insert into emp (empno) valus (1)").suggestions)
            assertTrue(s, SqlEarley.getInstance().symbolIndexes.get(s) < HarvestDoc.getFrequncies().length);
    }
}
