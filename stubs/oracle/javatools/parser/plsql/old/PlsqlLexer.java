/*
 * Stand-in for the IDE host: the old SQL and PL/SQL lexer. Kinds: 0 end, 11 name,
 * 12 quoted name, 32 number, 33 string, 48 line comment, 49 block comment, punctuation
 * 70 ',', 72 '.', 80 '(', 92 ')', 94 ';', 99 any other character; keywords as in the table
 * (header words: 160 AS, 188 BODY, 392 FUNCTION, 702 PACKAGE, 752 PROCEDURE, 801 CREATE,
 * 815 IS, 975 TYPE, 1050 RETURN, 1058 REPLACE, 1080 AUTHID, 1094 OR, 1112 TRIGGER; other
 * known words from 2000 on).
 */
package oracle.javatools.parser.plsql.old;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlTokens;
import oracle.javatools.parser.plsql.SqlKeywords;
import oracle.javatools.parser.plsql.SqlTokens;
import oracle.javatools.parser.util.KeywordTable;

public class PlsqlLexer extends AbstractLexer implements SqlTokens {
    public static final int NAME = 11;
    public static final int QUOTED_NAME = 12;
    public static final int NUMBER = 32;
    public static final int STRING = 33;
    public static final int LINE_COMMENT = 48;
    public static final int BLOCK_COMMENT = 49;

    private static final KeywordTable KEYWORDS = new KeywordTable(400);

    static {
        KEYWORDS.setCaseSensitivity(false);
        int code = 2000;
        for (String[] list : new String[][] { SqlKeywords.KW_words, SqlKeywords.DW_words, PlsqlTokens.KW_words }) {
            for (String w : list) {
                if (KEYWORDS.lookupKeyword(w) < 0) {
                    KEYWORDS.addKeyword(w, code++);
                }
            }
        }
        String[] header = { "as", "body", "function", "package", "procedure", "create", "is", "type", "return",
                            "replace", "authid", "or", "trigger" };
        int[] codes = { 160, 188, 392, 702, 752, 801, 815, 975, 1050, 1058, 1080, 1094, 1112 };
        for (int i = 0; i < header.length; i++) {
            KEYWORDS.addKeyword(header[i], codes[i]);
        }
    }

    private boolean skipComments;

    public void setSkipComments(boolean skipComments) {
        this.skipComments = skipComments;
    }

    private char at(int i) {
        return i < textBuffer.getLength() ? textBuffer.getChar(i) : '\0';
    }

    @Override
    public int lex(LexerToken token) {
        int len = textBuffer.getLength();
        while (true) {
            while (currentPos < len && Character.isWhitespace(textBuffer.getChar(currentPos))) {
                currentPos++;
            }
            int start = currentPos;
            if (start >= len) {
                return fill(token, 0, len, len);
            }
            char c = textBuffer.getChar(currentPos++);
            int kind;
            if (c == '-' && at(currentPos) == '-') {
                while (currentPos < len && textBuffer.getChar(currentPos) != '\n') {
                    currentPos++;
                }
                kind = LINE_COMMENT;
            } else if (c == '/' && at(currentPos) == '*') {
                int end = indexOf("*/", currentPos + 1);
                currentPos = end < 0 ? len : end + 2;
                kind = BLOCK_COMMENT;
            } else if (c == '\'') {
                while (currentPos < len) {
                    if (textBuffer.getChar(currentPos++) == '\'') {
                        if (at(currentPos) == '\'') {
                            currentPos++;
                        } else {
                            break;
                        }
                    }
                }
                kind = STRING;
            } else if (c == '"') {
                int end = indexOf("\"", currentPos);
                currentPos = end < 0 ? len : end + 1;
                kind = QUOTED_NAME;
            } else if (Character.isDigit(c)) {
                while (currentPos < len && (Character.isDigit(at(currentPos)) || at(currentPos) == '.'
                                            && Character.isDigit(at(currentPos + 1)))) {
                    currentPos++;
                }
                kind = NUMBER;
            } else if (Character.isJavaIdentifierStart(c)) {
                while (currentPos < len && (Character.isJavaIdentifierPart(at(currentPos)) || at(currentPos) == '#')) {
                    currentPos++;
                }
                int k = KEYWORDS.lookupKeyword(textBuffer, start, currentPos, 0);
                kind = k >= 0 ? k : NAME;
            } else {
                switch (c) {
                case ',': kind = 70; break;
                case '.': kind = 72; break;
                case '(': kind = 80; break;
                case ')': kind = 92; break;
                case ';': kind = 94; break;
                default: kind = 99;
                }
            }
            if (skipComments && (kind == LINE_COMMENT || kind == BLOCK_COMMENT)) {
                continue;
            }
            return fill(token, kind, start, currentPos);
        }
    }

    private int indexOf(String s, int from) {
        int len = textBuffer.getLength();
        if (from >= len) {
            return -1;
        }
        int i = textBuffer.getString(from, len - from).indexOf(s);
        return i < 0 ? -1 : from + i;
    }

    private static int fill(LexerToken token, int kind, int start, int end) {
        if (token != null) {
            token.setToken(kind);
            token.setStartOffset(start);
            token.setEndOffset(end);
        }
        return kind;
    }
}
