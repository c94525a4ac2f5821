package oracle.dbtools.raptor.nls;

import java.text.ParseException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParsePosition;

import oracle.i18n.util.OraLocaleInfo;
import oracle.sql.DATE;

/**
 * Reads and writes DATE values with an Oracle format mask (NLS_DATE_FORMAT) in a locale.
 */
public class OraDATEFormat extends OraDatetimeFormat {
    public OraDATEFormat(String mask, OraLocaleInfo info) throws ParseException {
        super(mask, info, null);
    }

    /**
     * A null DATE formats as null, and so does a DATE whose timestamp cannot be read; no exception
     * is thrown.
     */
    public String format(DATE date) {
        try {
            return date != null ? formatTimestamp(date.timestampValue()) : null;
        } catch (SQLException e) {
            return null;
        }
    }

    /** The DATE the text starts with, or null when it does not match the mask. */
    public DATE parseDATE(String text, ParsePosition pos) {
        // On a match pos is moved past the text read; null text also gives null.
        Timestamp ts = parseTimestamp(text, pos);
        return ts != null ? new DATE(ts) : null;
    }
}
