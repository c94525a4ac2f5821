package oracle.dbtools.raptor.refactor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J25: Extract Procedure takes a selection of PL/SQL statements (assignment, call) as a sequence of statements. */
public class ProcedureExtractorTest {
    @Test
    public void extractsSequenceOfPlSqlStatements() throws Exception {
        ProcedureExtractor.Pieces p = new ProcedureExtractor().extract("v_cnt := v_cnt + 1;\nbump(v_cnt);", "add one", null, null);
        assertTrue(p.header + p.body, (p.header + p.body).toLowerCase().contains("v_cnt := v_cnt + 1;"));
        assertTrue(p.call, p.call.toLowerCase().contains("addone"));
    }
}
