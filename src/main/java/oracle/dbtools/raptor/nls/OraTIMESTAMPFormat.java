package oracle.dbtools.raptor.nls;

import java.text.ParseException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.util.TimeZone;

import oracle.i18n.util.OraLocaleInfo;
import oracle.sql.TIMESTAMP;

/**
 * Reads and writes TIMESTAMP values with an Oracle format mask (NLS_TIMESTAMP_FORMAT); with a
 * time zone, for TIMESTAMP WITH LOCAL TIME ZONE values read in that zone.
 */
public class OraTIMESTAMPFormat extends OraDatetimeFormat {
    public OraTIMESTAMPFormat(String mask, OraLocaleInfo info) throws ParseException {
        super(mask, info, null);
    }

    /**
     * The zone is used for both writing and reading, in place of the JVM default.
     */
    public OraTIMESTAMPFormat(String mask, OraLocaleInfo info, TimeZone zone) throws ParseException {
        super(mask, info, zone);
    }

    /**
     * Null gives null, and so does a value whose timestamp cannot be read.
     */
    public String format(TIMESTAMP ts) {
        try {
            return ts != null ? formatTimestamp(ts.timestampValue()) : null;
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * The fraction is kept only to milliseconds, because parseTimestamp goes through Date.
     */
    public TIMESTAMP parseTIMESTAMP(String text, ParsePosition pos) {
        Timestamp ts = parseTimestamp(text, pos);
        return ts != null ? new TIMESTAMP(ts) : null;
    }
}
