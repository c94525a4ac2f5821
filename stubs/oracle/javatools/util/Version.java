// Stand-in for the IDE host: oracle.javatools.util.Version, a dotted version number
// ("11.2.0.1") compared part by part as numbers.
package oracle.javatools.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version implements Comparable<Version> {
    private final String _text;
    private final int[] _parts;

    /** Reads the first dotted number in text ("11.2.0.1" in "Release 11.2.0.1.0"), else the first number. */
    public Version(String text) {
        _text = text == null ? "" : text.trim();
        Matcher m = Pattern.compile("\\d+(\\.\\d+)+").matcher(_text);
        if (!m.find()) {
            m = Pattern.compile("\\d+").matcher(_text);
        }
        String[] parts = m.find(0) ? m.group().split("\\.") : new String[0];
        _parts = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                _parts[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                _parts[i] = Integer.MAX_VALUE;
            }
        }
    }

    /** The numeric parts joined with dots, e.g. "11.2.0.1". */
    public String toCanonicalString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _parts.length; i++) {
            sb.append(i > 0 ? "." : "").append(_parts[i]);
        }
        return sb.toString();
    }

    /** The numeric parts, e.g. {11, 2, 0, 1}. */
    public int[] toIntArray() {
        return _parts.clone();
    }

    /** Missing trailing parts count as 0, so "11" equals "11.0". */
    public int compareTo(Version other) {
        int n = Math.max(_parts.length, other._parts.length);
        for (int i = 0; i < n; i++) {
            int a = i < _parts.length ? _parts[i] : 0;
            int b = i < other._parts.length ? other._parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    public int hashCode() {
        int h = 0;
        int last = _parts.length;
        while (last > 0 && _parts[last - 1] == 0) {
            last--;
        }
        for (int i = 0; i < last; i++) {
            h = h * 31 + _parts[i];
        }
        return h;
    }

    public String toString() {
        return _text;
    }
}
