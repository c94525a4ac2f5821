package oracle.dbtools.raptor.diff.oracle.plsql;

import oracle.dbtools.raptor.diff.core.CompareObject;

/**
 * Compare of views, procedures, functions, packages, package bodies, triggers and types: an object absent on the destination is created; one whose source hash differs
 * between the two connections is generated again from the source.
 */
public class OraclePlSqlDiff extends CompareObject {
    public OraclePlSqlDiff() {
        // Turns on the source hash compare that drives regeneration of changed source objects.
        setCompSource(true);
    }
}
