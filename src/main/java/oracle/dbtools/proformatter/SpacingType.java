package oracle.dbtools.proformatter;

/**
 * Where the formatter puts single spaces around brackets, commas and operators. The names are
 * stored in the format settings and used as the radio buttons' action commands.
 */
public enum SpacingType {
    UNCHANGED, NONE, BEFORE, AFTER, AROUND, SINGLE
}
