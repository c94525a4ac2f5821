// Stand-in for the maker's locale library: a date format mask (YYYY-MM-DD HH24:MI:SS ...), checked on creation.
package oracle.i18n.text;

import java.text.ParseException;
import java.util.Locale;

import oracle.i18n.util.OraLocaleInfo;

/**
 * Only checks a date mask on creation: it walks the mask and throws ParseException at the first
 * element it does not know, or at an unclosed double quote.
 */
public class OraSimpleDateFormat {
    /** The elements of a mask, longest first so that a longer element wins over its prefix. */
    private static final String[] ELEMENTS = { "SYYYY", "IYYY", "YYYY", "RRRR", "SSSSS", "MONTH", "HH24", "HH12",
        "A.M.", "P.M.", "B.C.", "A.D.", "Y,YYY", "YYY", "IYY", "MON", "DDD", "DAY", "SCC", "TZH", "TZM", "TZR", "TZD",
        "FF1", "FF2", "FF3", "FF4", "FF5", "FF6", "FF7", "FF8", "FF9", "YY", "IY", "RR", "MM", "DD", "DY", "HH", "MI",
        "SS", "FF", "AM", "PM", "BC", "AD", "CC", "WW", "IW", "RM", "FM", "FX", "TS", "DS", "DL", "EE", "Y", "I",
        "D", "J", "Q", "W", "X", "E" };
    public OraSimpleDateFormat(String mask) throws ParseException {
        this(mask, OraLocaleInfo.getDefault());
    }

    /**
     * The locale info argument is ignored in this stub, unlike the library's class, which uses its
     * locale when formatting and parsing dates.
     */
    public OraSimpleDateFormat(String mask, OraLocaleInfo info) throws ParseException {
        check(mask);
    }

    private static void check(String mask) throws ParseException {
        String m = mask.toUpperCase(Locale.ENGLISH);
        int i = 0;
        next:
        while (i < m.length()) {
            char c = m.charAt(i);
            if (c == '"') {
                int end = m.indexOf('"', i + 1);
                if (end < 0) {
                    throw new ParseException("unterminated text in date mask: " + mask, i);
                }
                i = end + 1;
                continue;
            }
            if (" -/,.;:".indexOf(c) >= 0) {
                i++;
                continue;
            }
            for (String e : ELEMENTS) {
                if (m.startsWith(e, i)) {
                    i += e.length();
                    continue next;
                }
            }
            throw new ParseException("date format not recognized: " + mask, i);
        }
    }

    /** A java.text.SimpleDateFormat pattern as a mask (yyyy-MM-dd HH:mm:ss becomes YYYY-MM-DD HH24:MI:SS). */
    static String toMask(String pattern) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pattern.length(); ) {
            char c = pattern.charAt(i);
            int end = i;
            while (end < pattern.length() && pattern.charAt(end) == c) {
                end++;
            }
            int n = end - i;
            switch (c) {
            case 'y': out.append(n > 2 ? "YYYY" : "RR"); break;
            case 'M': case 'L': out.append(n > 3 ? "MONTH" : n == 3 ? "MON" : "MM"); break;
            case 'd': out.append("DD"); break;
            case 'E': out.append(n > 3 ? "DAY" : "DY"); break;
            case 'H': case 'k': out.append("HH24"); break;
            case 'h': case 'K': out.append("HH"); break;
            case 'm': out.append("MI"); break;
            case 's': out.append("SS"); break;
            case 'S': out.append("FF"); break;
            case 'a': out.append("AM"); break;
            case '\'': out.append('"'); break;
            default: out.append(pattern, i, end);
            }
            i = end;
        }
        return out.toString();
    }
}
