package oracle.dbtools.raptor.insight;

import static org.junit.Assert.assertEquals;

import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.StackParser;

import org.junit.Test;

/** Auto GROUP BY computes the clause from the select list of the statement being typed. */
public class AutocompleterTest {
    @Test
    public void groupByListsTheNonAggregateColumns() throws Exception {
        String text = "select department_id, job_id, count(*) from employees";
        List<LexerToken> src = LexerToken.parse(text);
        // The node spanning the last token, expanded before the clause is computed from it.
        LazyNode node = StackParser.parse(src).ancestor(src.size() - 1, src.size());
        node.expand();
        // count(*) is left out; the plain columns keep their order in the select list.
        assertEquals("department_id, job_id", Autocompleter.generateGBY(node, src, text, true));
    }

    /** A group by that already lists every non-aggregate column is kept as it is. */
    @Test
    public void groupByMatchingTheSelectListIsKept() throws Exception {
        String text = "select department_id, count(*) from employees group by department_id";
        List<LexerToken> src = LexerToken.parse(text);
        LazyNode node = StackParser.parse(src).ancestor(src.size() - 1, src.size());
        node.expand();
        // The existing group by, already matching, comes back unchanged.
        assertEquals("department_id", Autocompleter.generateGBY(node, src, text, true));
    }
}
