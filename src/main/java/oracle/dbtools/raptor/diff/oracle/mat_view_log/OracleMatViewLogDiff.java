package oracle.dbtools.raptor.diff.oracle.mat_view_log;

import oracle.dbtools.raptor.diff.core.CompareObject;

/**
 * Compare of materialized view logs: an object absent on the destination is created; one whose source hash differs
 * between the two connections is generated again from the source.
 */
public class OracleMatViewLogDiff extends CompareObject {
    public OracleMatViewLogDiff() {
        // Turns on the source hash compare that drives regeneration of a changed log.
        setCompSource(true);
    }
}
