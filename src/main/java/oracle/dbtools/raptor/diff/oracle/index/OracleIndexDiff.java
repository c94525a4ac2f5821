package oracle.dbtools.raptor.diff.oracle.index;

import oracle.dbtools.raptor.diff.core.CompareObject;

/**
 * Compare of indexes: an object absent on the destination is created; one whose source hash differs
 * between the two connections is generated again from the source.
 */
public class OracleIndexDiff extends CompareObject {
    public OracleIndexDiff() {
        // Turns on the source hash compare that drives regeneration of a changed index.
        setCompSource(true);
    }
}
