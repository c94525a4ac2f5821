/*
 * Stand-in for the IDE host: marks a relationship as an outer join keeping all rows of one side.
 */
package oracle.bali.dbUI.db;

public class OuterJoin {
    /** All rows of the relationship's table (its getColumn side) are kept. */
    public static final int LEFT = 0;
    /** All rows of the referenced table are kept. */
    public static final int RIGHT = 1;

    private final Relationship _relationship;
    private final int _type;

    public OuterJoin(Relationship relationship, int type) {
        _relationship = relationship;
        _type = type;
    }

    public Relationship getRelationship() {
        return _relationship;
    }

    public int getType() {
        return _type;
    }
}
