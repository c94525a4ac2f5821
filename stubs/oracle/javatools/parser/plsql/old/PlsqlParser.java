/*
 * Stand-in for the IDE host: the old PL/SQL parser, reduced to what its caller asks: the
 * name expression (a, a.b, a.b.c ...) at the start offset.
 */
package oracle.javatools.parser.plsql.old;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.old.symbol.ExpressionSymbol;

public final class PlsqlParser {
    private PlsqlParser() {
    }

    /** What to parse and how. */
    public static class ParsingOptions {
        public int inputType;
        public boolean reportErrors;
        public int parseDepth;
        public int startOffset;
    }

    /** The expression at options.startOffset, or null when none starts there. */
    public static Object parse(ReadTextBuffer buffer, ParsingOptions options) {
        PlsqlLexer lexer = new PlsqlLexer();
        lexer.setTextBuffer(buffer);
        lexer.setPosition(options.startOffset);
        lexer.setSkipComments(true);
        LexerToken t = lexer.createLexerToken();
        int kind = lexer.lex(t);
        if (kind != PlsqlLexer.NAME && kind != PlsqlLexer.QUOTED_NAME) {
            return null;
        }
        int start = t.getStartOffset();
        int end = t.getEndOffset();
        while (true) {
            int save = lexer.getPosition();
            if (lexer.lex(t) != 72) {
                lexer.setPosition(save);
                break;
            }
            int k = lexer.lex(t);
            if (k != PlsqlLexer.NAME && k != PlsqlLexer.QUOTED_NAME) {
                break;
            }
            end = t.getEndOffset();
        }
        return new ExpressionSymbol(ExpressionSymbol.PRIMARY, buffer.getString(start, end - start), kind, end);
    }
}
