package oracle.dbtools.raptor.models;

/**
 * What a fetch step found: a row was read, the result set is exhausted, or it was closed under the
 * model and has to be opened again.
 */
public enum ResultSetCondition {
    /**
     * RESET differs from NO_MORE_ROWS: the set was closed, not exhausted, and fetching needs it
     * opened again.
     */
    MORE_ROWS, NO_MORE_ROWS, RESET
}
