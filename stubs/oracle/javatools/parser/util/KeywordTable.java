/*
 * Stand-in for the IDE host: maps keywords to token kinds, optionally ignoring case.
 */
package oracle.javatools.parser.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;

public class KeywordTable {
    private final Map<String, Integer> words;
    private boolean caseSensitive = true;

    public KeywordTable(int size) {
        words = new HashMap<>(Math.max(16, size * 2));
    }

    public void setCaseSensitivity(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void addKeyword(String word, int token) {
        words.put(caseSensitive ? word : word.toLowerCase(Locale.ROOT), token);
    }

    /** Folds one more character into a case-insensitive hash of a word. */
    public static int computeInsensitivePartialHash(char ch, int hash) {
        return hash * 31 + Character.toLowerCase(ch);
    }

    /** The token kind of the word in [start, end) of the buffer, or -1. */
    public int lookupKeyword(ReadTextBuffer buffer, int start, int end, int hash) {
        return lookupKeyword(buffer.getString(start, end - start));
    }

    public int lookupKeyword(String word) {
        Integer t = words.get(caseSensitive ? word : word.toLowerCase(Locale.ROOT));
        return t != null ? t : -1;
    }
}
