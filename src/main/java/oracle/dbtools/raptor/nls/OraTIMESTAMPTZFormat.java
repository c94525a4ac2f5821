package oracle.dbtools.raptor.nls;

import java.text.ParseException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.ParsePosition;

import oracle.i18n.util.OraLocaleInfo;
import oracle.sql.TIMESTAMP;

/**
 * Reads TIMESTAMP WITH TIME ZONE text with an Oracle format mask (NLS_TIMESTAMP_TZ_FORMAT); the
 * value is the instant the text names.
 */
public class OraTIMESTAMPTZFormat extends OraDatetimeFormat {
    public OraTIMESTAMPTZFormat(String mask, OraLocaleInfo info) throws ParseException {
        // No zone is set, so text without a zone element is read in the JVM default zone.
        super(mask, info, null);
    }

    /** The instant the text starts with, or null when it does not match; conn may be null. */
    public TIMESTAMP parseTIMESTAMPTZ(String text, ParsePosition pos, Connection conn) {
        // A Timestamp holds no zone: the zone named in the text only fixes the instant and is then
        // dropped.
        Timestamp ts = parseTimestamp(text, pos);
        return ts != null ? new TIMESTAMP(ts) : null;
    }
}
