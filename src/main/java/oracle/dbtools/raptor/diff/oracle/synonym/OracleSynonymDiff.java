package oracle.dbtools.raptor.diff.oracle.synonym;

import oracle.dbtools.raptor.diff.core.CompareObject;

/**
 * Compare of synonyms: an object absent on the destination is created; one whose source hash differs
 * between the two connections is generated again from the source.
 */
public class OracleSynonymDiff extends CompareObject {
    public OracleSynonymDiff() {
        // Turns on the source hash compare that drives regeneration of a changed synonym.
        setCompSource(true);
    }
}
