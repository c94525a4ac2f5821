package oracle.dbtools.raptor.diff.oracle.sequence;

import oracle.dbtools.raptor.diff.core.CompareObject;

/**
 * Compare of sequences: an object absent on the destination is created; one whose source hash differs
 * between the two connections is generated again from the source.
 */
public class OracleSequenceDiff extends CompareObject {
    public OracleSequenceDiff() {
        // Turns on the source hash compare that drives regeneration of a changed sequence.
        setCompSource(true);
    }
}
