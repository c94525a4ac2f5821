/*
 * String constants naming the report-options, diff DDL and diff-changed property keys.
 */
package oracle.dbtools.raptor.extract.models;

public class ExtractListPropertyKeys {
    public static final String KEY_REPORT_OPTIONS      = "REPORT_OPTIONS";

    public static final String KEY_DIFF_DDL            = "DIFF_DDL";
    public static final String KEY_DIFF_IS_CHANGED     = "DIFF_IS_CHANGED";
}
