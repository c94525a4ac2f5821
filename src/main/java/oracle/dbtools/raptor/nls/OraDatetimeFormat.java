package oracle.dbtools.raptor.nls;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oracle.i18n.util.OraLocaleInfo;

/**
 * Shared part of the datetime formats: an Oracle mask turned into a SimpleDateFormat in the
 * locale (and time zone) given.
 */
abstract class OraDatetimeFormat {
    /**
     * One SimpleDateFormat serves each instance and is not thread-safe itself, so every format and
     * parse below locks on it.
     */
    private final SimpleDateFormat m_format;
    private final Locale m_locale;
    private final String m_mask;

    OraDatetimeFormat(String mask, OraLocaleInfo info, TimeZone zone) throws ParseException {
        m_format = OraFormatMask.create(mask, info, zone);
        m_mask = mask;
        // The locale falls back as in OraFormatMask.create: the JVM default when info or its
        // locale is null.
        m_locale = info != null && info.getLocale() != null ? info.getLocale() : Locale.getDefault();
    }

    String formatTimestamp(Timestamp ts) {
        synchronized (m_format) {
            return ts != null ? m_format.format(ts) : null;
        }
    }

    Timestamp parseTimestamp(String text, ParsePosition pos) {
        Date d;
        synchronized (m_format) {
            d = text != null ? m_format.parse(text, pos) : null;
        }
        // The Timestamp is built from the Date's milliseconds, so no fraction finer than a
        // millisecond survives a parse.
        return d != null ? new Timestamp(d.getTime()) : null;
    }

    /** The Oracle mask the format was made from. */
    public String toPattern() {
        return m_mask;
    }

    public Calendar getCalendar() {
        return m_format.getCalendar();
    }

    public Locale getLocale() {
        return m_locale;
    }
}
