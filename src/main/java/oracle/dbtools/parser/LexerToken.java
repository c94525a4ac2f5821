/*
 * Splits SQL or PL/SQL text into tokens in one left-to-right pass, choosing each token's kind from
 * its first characters: whitespace runs, line and block comments, quoted literals, numbers,
 * identifiers and operations of one or two characters. Each token keeps its text and [begin, end)
 * offsets into the source, and flags decide whether whitespace and comments are kept. The static
 * helpers shift those offsets afterwards or map a character offset to a token count.
 */
package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A token of SQL or PL/SQL text: its content and its [begin, end) character offsets.
 */
public class LexerToken {
    public String content;
    public int begin;
    public int end;
    public Token type;

    public LexerToken(String content, int begin, int end, Token type) {
        this.content = content;
        this.begin = begin;
        this.end = end;
        this.type = type;
    }

    /** Tokens without whitespace and comments. */
    public static List<LexerToken> parse(String text) {
        return parse(text, false, false);
    }

    /** keepWSandComments: every character of the text ends up in some token. */
    public static List<LexerToken> parse(String text, boolean keepWSandComments) {
        return parse(text, keepWSandComments, keepWSandComments);
    }

    public static List<LexerToken> parse(String text, boolean keepWS, boolean keepComments) {
        List<LexerToken> ret = new ArrayList<LexerToken>();
        int n = text.length();
        int i = 0;
        // True at the start of the text and after a newline, until the next non-blank character;
        // REM comments are recognized only there.
        boolean lineStart = true;
        while (i < n) {
            char c = text.charAt(i);
            int start = i;
            Token type;
            if (Character.isWhitespace(c)) {
                while (i < n && Character.isWhitespace(text.charAt(i))) {
                    if (text.charAt(i) == '\n')
                        lineStart = true;
                    i++;
                }
                if (keepWS)
                    ret.add(new LexerToken(text.substring(start, i), start, i, Token.WS));
                continue;
            }
            boolean atLineStart = lineStart;
            lineStart = false;
            // A line comment, from -- or a REM line, stops before the newline, so the following
            // whitespace run reads it and sets lineStart again.
            if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-' || atLineStart && isRem(text, i)) {
                while (i < n && text.charAt(i) != '\n')
                    i++;
                type = Token.LINE_COMMENT;
            } else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
                // An unclosed block comment runs to the end of the text.
                int e = text.indexOf("*/", i + 2);
                i = e < 0 ? n : e + 2;
                type = Token.COMMENT;
            } else if ((c == 'q' || c == 'Q') && i + 2 < n && text.charAt(i + 1) == '\'') {
                char open = text.charAt(i + 2);
                // A bracket closes with its mirror, any other delimiter with itself, and the
                // literal ends after that character plus a quote; q'[it's]' ends after ]'.
                char close = open == '[' ? ']' : open == '(' ? ')' : open == '{' ? '}' : open == '<' ? '>' : open;
                int e = text.indexOf(close + "'", i + 3);
                i = e < 0 ? n : e + 2;
                type = Token.QUOTED_STRING;
            } else if ((c == 'n' || c == 'N') && i + 1 < n && text.charAt(i + 1) == '\'') {
                i = endOfQuoted(text, i + 1, '\'');
                type = Token.QUOTED_STRING;
            } else if (c == '\'') {
                i = endOfQuoted(text, i, '\'');
                type = Token.QUOTED_STRING;
            } else if (c == '"') {
                i = endOfQuoted(text, i, '"');
                type = Token.DQUOTED_STRING;
            } else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1))
                       && !(i > 0 && text.charAt(i - 1) == '.')) {
                while (i < n && Character.isDigit(text.charAt(i)))
                    i++;
                // A dot followed by another dot is no fraction, so 1..10 reads as 1, .. and 10.
                if (i + 1 < n && text.charAt(i) == '.' && text.charAt(i + 1) != '.') {
                    i++;
                    while (i < n && Character.isDigit(text.charAt(i)))
                        i++;
                }
                // An exponent needs a digit, or a sign then a digit, after the e; otherwise 1e
                // stays the number 1 followed by the identifier e.
                if (i + 1 < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')
                    && (Character.isDigit(text.charAt(i + 1)) || i + 2 < n && (text.charAt(i + 1) == '-' || text.charAt(i + 1) == '+')
                        && Character.isDigit(text.charAt(i + 2)))) {
                    i += 2;
                    while (i < n && Character.isDigit(text.charAt(i)))
                        i++;
                }
                type = Token.DIGITS;
            } else if (Character.isLetter(c) || c == '_' || c == '$' || c == '#') {
                while (i < n && isIdChar(text.charAt(i)))
                    i++;
                type = Token.IDENTIFIER;
            } else {
                // The two-character operators in ops are matched first; anything else is taken as
                // one character.
                i += operationLength(text, i);
                type = Token.OPERATION;
            }
            if (keepComments || type != Token.COMMENT && type != Token.LINE_COMMENT)
                ret.add(new LexerToken(text.substring(start, i), start, i, type));
        }
        return ret;
    }

    private static boolean isIdChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
    }

    /** SQL*Plus remark lines (REM, REMARK) read as line comments. */
    private static boolean isRem(String text, int i) {
        // Only the words REM or REMARK, in any case, followed by whitespace or the end of text
        // count; REMARKS does not.
        int j = i;
        while (j < text.length() && Character.isLetter(text.charAt(j)))
            j++;
        String w = text.substring(i, j).toLowerCase();
        return ("rem".equals(w) || "remark".equals(w)) && (j == text.length() || Character.isWhitespace(text.charAt(j)));
    }

    /** End offset of a literal quoted by q that starts at i; a doubled quote stays inside. */
    private static int endOfQuoted(String text, int i, char q) {
        // The result is just past the closing quote, or the text length when none comes; in
        // 'it''s' the doubled quote is stepped over.
        int j = i + 1;
        while (j < text.length()) {
            if (text.charAt(j) == q) {
                if (j + 1 < text.length() && text.charAt(j + 1) == q) {
                    j += 2;
                    continue;
                }
                return j + 1;
            }
            j++;
        }
        return text.length();
    }

    private static final String[] ops = {"||", ":=", "=>", "<=", ">=", "<>", "!=", "^=", "~=", "..", "**", "<<", ">>"};

    private static int operationLength(String text, int i) {
        for (String op : ops)
            if (text.startsWith(op, i))
                return op.length();
        return 1;
    }

    /** Shifts the offsets of every token so they count from offset. */
    public static void moveInterval(List<LexerToken> src, int offset) {
        // A token at [10, 15) moved by offset 10 becomes [0, 5).
        for (LexerToken t : src) {
            t.begin -= offset;
            t.end -= offset;
        }
    }

    /** The number of tokens that begin before the character offset pos. */
    public static int scanner2parserOffset(List<LexerToken> src, int pos) {
        // Counting stops at the first token beginning at or after pos, so tokens must be in order
        // of begin. With begins 0, 7 and 9, pos 8 gives 2 and pos 7 gives 1.
        int i = 0;
        for (LexerToken t : src) {
            if (pos <= t.begin)
                break;
            i++;
        }
        return i;
    }

    @Override
    public String toString() {
        return content + "[" + begin + "," + end + ") " + type;
    }
}
