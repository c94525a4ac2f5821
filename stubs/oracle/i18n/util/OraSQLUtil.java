// Stand-in for the maker's locale library: checks a SQL identifier against a database character set.
package oracle.i18n.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class OraSQLUtil {
    private static final int MAX_BYTES = 128;

    /**
     * True for a quoted identifier ("any text" without a double quote) or a plain one (a letter, then
     * letters, digits, _ $ #) that the character set can hold in at most 128 bytes.
     */
    public static boolean isValidIdentifier(String identifier, String charset) throws UnsupportedEncodingException {
        Charset cs = charset(charset);
        boolean ok = identifier.length() > 2 && identifier.startsWith("\"") && identifier.endsWith("\"")
            ? identifier.indexOf('"', 1) == identifier.length() - 1
            : identifier.matches("\\p{L}[\\p{L}\\p{N}_$#]*");
        return ok && cs.newEncoder().canEncode(identifier) && identifier.getBytes(cs).length <= MAX_BYTES;
    }

    private static Charset charset(String name) throws UnsupportedEncodingException {
        String n = name == null ? "" : name.toUpperCase();
        String java = n.equals("AL32UTF8") || n.equals("UTF8") ? "UTF-8" : n.equals("AL16UTF16") ? "UTF-16"
            : n.equals("WE8MSWIN1252") ? "windows-1252" : n.equals("WE8ISO8859P1") ? "ISO-8859-1"
            : n.equals("US7ASCII") ? "US-ASCII" : name;
        try {
            return Charset.forName(java);
        } catch (IllegalArgumentException e) {
            throw new UnsupportedEncodingException(name);
        }
    }
}
