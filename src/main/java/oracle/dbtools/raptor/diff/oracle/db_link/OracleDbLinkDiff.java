package oracle.dbtools.raptor.diff.oracle.db_link;

import oracle.dbtools.raptor.diff.core.CompareObject;

/**
 * Compare of database links: an object absent on the destination is created; one whose source hash differs
 * between the two connections is generated again from the source.
 */
public class OracleDbLinkDiff extends CompareObject {
    public OracleDbLinkDiff() {
        // Turns on the source hash compare that drives regeneration of a changed link.
        setCompSource(true);
    }
}
