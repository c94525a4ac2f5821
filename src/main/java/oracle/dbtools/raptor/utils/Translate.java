package oracle.dbtools.raptor.utils;

/**
 * Turns a bundle text into display text for places that do not read mnemonics (status bar, plain
 * labels): the '&amp;' mnemonic marker is dropped and "&amp;&amp;" becomes "&amp;".
 */
public class Translate {
    private Translate() {
    }

    public static String translate(String text) {
        // Null, or text without '&', comes back as is.
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // '&' takes the next character literally: "&Save" gives "Save", "a&&b" gives "a&b". A
            // final '&' is kept.
            if (c == '&' && i + 1 < text.length()) {
                c = text.charAt(++i);
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
