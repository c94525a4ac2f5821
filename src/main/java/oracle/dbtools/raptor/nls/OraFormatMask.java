package oracle.dbtools.raptor.nls;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import oracle.i18n.util.OraLocaleInfo;

/**
 * Turns an Oracle datetime format mask (DD-MON-RR HH24:MI:SSXFF AM TZR) into the
 * java.text.SimpleDateFormat pattern that reads and writes the same text.
 */
final class OraFormatMask {
    /**
     * Elements are tried in this order and the first prefix match wins. A longer element must
     * therefore come before a shorter one it starts with: YYYY before YY, MONTH before MON, DDD
     * before DD, HH24 before HH, FF9 before FF, TZH:TZM before TZH. Example: DD-MON-RR HH24:MI
     * becomes dd-MMM-yy HH:mm.
     */
    private static final String[][] ELEMENTS = {
        { "YYYY", "yyyy" }, { "RRRR", "yyyy" }, { "SYYYY", "yyyy" }, { "YY", "yy" }, { "RR", "yy" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
        { "MONTH", "MMMM" }, { "MON", "MMM" }, { "MM", "MM" }, { "DDD", "DDD" }, { "DD", "dd" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
        { "DAY", "EEEE" }, { "DY", "EEE" }, { "HH24", "HH" }, { "HH12", "hh" }, { "HH", "hh" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
        { "MI", "mm" }, { "SS", "ss" }, { "FF9", "SSS" }, { "FF6", "SSS" }, { "FF3", "SSS" }, { "FF", "SSS" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
        { "AM", "a" }, { "PM", "a" }, { "A.M.", "a" }, { "P.M.", "a" }, { "TZR", "zzzz" }, { "TZD", "z" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
        { "TZH:TZM", "XXX" }, { "TZH", "X" }, { "X", "." }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    };

    private OraFormatMask() {
    }

    /** The SimpleDateFormat pattern of an Oracle mask; a letter that starts no mask element does not parse. */
    static String toJavaPattern(String mask) throws ParseException {
        StringBuilder sb = new StringBuilder();
        // A null mask reads as DD-MON-RR.
        String m = mask != null ? mask : "DD-MON-RR"; //$NON-NLS-1$
        int i = 0;
        outer:
        while (i < m.length()) {
            char c = m.charAt(i);
            // Double-quoted text becomes quoted pattern text, with its single quotes doubled as
            // SimpleDateFormat needs. An unclosed quote runs to the end of the mask. Example: "on"
            // DD gives 'on' dd.
            if (c == '"') {
                int end = m.indexOf('"', i + 1);
                String lit = end < 0 ? m.substring(i + 1) : m.substring(i + 1, end);
                sb.append('\'').append(lit.replace("'", "''")).append('\''); //$NON-NLS-1$ //$NON-NLS-2$
                i = end < 0 ? m.length() : end + 1;
                continue;
            }
            // The FM modifier has no pattern letter and is dropped.
            if (m.regionMatches(true, i, "FM", 0, 2)) { //$NON-NLS-1$
                i += 2;
                continue;
            }
            for (String[] e : ELEMENTS) {
                // Matching ignores case, so dd-mon-rr maps the same as DD-MON-RR.
                if (m.regionMatches(true, i, e[0], 0, e[0].length())) {
                    sb.append(e[1]);
                    i += e[0].length();
                    continue outer;
                }
            }
            // A letter that starts no element rejects the whole mask, with i as the error offset.
            // Other characters are copied as they stand.
            if (Character.isLetter(c)) {
                throw new ParseException(m, i);
            } else {
                sb.append(c);
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Upper-cases each name in the given locale into a new array; the empty entries that
     * DateFormatSymbols arrays hold stay empty.
     */
    private static String[] upper(String[] names, Locale locale) {
        String[] u = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            u[i] = names[i].toUpperCase(locale);
        }
        return u;
    }

    static SimpleDateFormat create(String mask, OraLocaleInfo info, TimeZone zone) throws ParseException {
        Locale locale = info != null && info.getLocale() != null ? info.getLocale() : Locale.getDefault();
        SimpleDateFormat f = new SimpleDateFormat(toJavaPattern(mask), locale);
        // Lenient parsing rolls out-of-range fields over, so day 32 of January reads as February 1
        // instead of failing.
        f.setLenient(true);
        // This check is case-sensitive on the raw mask, so Mon or day keeps the locale's own case.
        // MONTH counts because it contains MON.
        if (mask != null && (mask.contains("MON") || mask.contains("DAY") || mask.contains("DY"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // an upper case name element writes names in upper case, as the server does
            DateFormatSymbols sym = DateFormatSymbols.getInstance(locale);
            sym.setMonths(upper(sym.getMonths(), locale));
            sym.setShortMonths(upper(sym.getShortMonths(), locale));
            sym.setWeekdays(upper(sym.getWeekdays(), locale));
            sym.setShortWeekdays(upper(sym.getShortWeekdays(), locale));
            f.setDateFormatSymbols(sym);
        }
        // With no zone the format keeps the JVM default time zone.
        if (zone != null) {
            f.setTimeZone(zone);
        }
        return f;
    }
}
