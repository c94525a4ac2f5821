package oracle.dbtools.raptor.newscriptrunner;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;

import org.junit.Test;

/** The script runner's feedback names a quoted, schema-qualified object whole, as the generated scripts write it. */
public class FeedbackTest {
    @Test
    public void quotedQualifiedNameIsWhole() throws Exception {
        Connection conn = StandInDb.open("feedback", "XE");
        String out = ScriptUtils.runSqlReturnResult("CREATE OR REPLACE PROCEDURE \"HR\".\"RAISE_SAL\" (P NUMBER) IS\n"
                                                    + "BEGIN\n  NULL;\nEND;\n/\n", conn);
        // The feedback keeps the quotes and the "HR" qualifier, not the bare name.
        assertTrue(out, out.contains("Procedure \"HR\".\"RAISE_SAL\" compiled"));
    }
}
