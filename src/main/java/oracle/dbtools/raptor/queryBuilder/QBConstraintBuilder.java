package oracle.dbtools.raptor.queryBuilder;

import oracle.bali.dbUI.constraintBuilder.ConstraintBuilder;

/**
 * The query builder's WHERE page: the constraint builder whose rows the builder counts and clears
 * (getLeafCount, clear) when it syncs the page with the chosen columns.
 */
public class QBConstraintBuilder extends ConstraintBuilder {
    /**
     * Kept fixed; the class adds no serialized state of its own.
     */
    private static final long serialVersionUID = 1L;
}
