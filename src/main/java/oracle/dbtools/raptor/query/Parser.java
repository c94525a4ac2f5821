package oracle.dbtools.raptor.query;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the ":NAME" binds of a SQL statement, skipping string literals, quoted names and
 * comments (and ":=" or "::").
 */
public class Parser {
    private static final Parser INSTANCE = new Parser();
    /**
     * Literals, quoted names and comments are matched whole first, so a colon inside them never
     * counts; only the last branch captures a name. The look-arounds reject :=, :: and a colon
     * inside a word, while :1 counts. Example: x = :a or y = ':b' yields a.
     */
    private static final Pattern BIND = Pattern.compile(
        "'(?:[^']|'')*'|\"[^\"]*\"|--[^\n]*|/\\*.*?\\*/|(?<![:\\w$#]):([A-Za-z_][\\w$#]*|\\d+)(?![\\w$#])", //$NON-NLS-1$
        Pattern.DOTALL);

    private Parser() {
    }

    public static Parser getInstance() {
        return INSTANCE;
    }

    /** The binds in order of appearance; with allOccurrences a bind used twice is listed twice. */
    public List<Bind> getBinds(String sql, boolean allOccurrences) {
        List<Bind> binds = new ArrayList<Bind>();
        // Names are compared as written, so :A and :a are two binds.
        Set<String> seen = new HashSet<String>();
        if (sql == null) {
            return binds;
        }
        Matcher m = BIND.matcher(sql);
        while (m.find()) {
            String name = m.group(1);
            if (name != null && (allOccurrences || seen.add(name))) {
                binds.add(new Bind(name, null, null, null, null));
            }
        }
        return binds;
    }
}
