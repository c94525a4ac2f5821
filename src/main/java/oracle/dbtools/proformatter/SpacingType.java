package oracle.dbtools.proformatter;

/**
 * Where the formatter puts spaces around a bracket or comma: none, before, after, around it, a
 * single space, or as the source had them.
 */
public enum SpacingType {
    /**
     * UNCHANGED keeps the spacing the source had.
     */
    NONE, BEFORE, AFTER, AROUND, SINGLE, UNCHANGED
}
