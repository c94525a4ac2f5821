package oracle.dbtools.raptor.diff.oracle.mat_view;

import oracle.dbtools.raptor.diff.core.CompareObject;

/**
 * Compare of materialized views: an object absent on the destination is created; one whose source hash differs
 * between the two connections is generated again from the source.
 */
public class OracleMatViewDiff extends CompareObject {
    public OracleMatViewDiff() {
        // Turns on the source hash compare that drives regeneration of a changed view.
        setCompSource(true);
    }
}
