/*
 * Stand-in for the IDE host: entry points of the old SQL/PL-SQL parser.
 */
package oracle.javatools.parser.plsql;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.old.PlsqlLexer;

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

    public static Lexer createSqlLexer() {
        return new PlsqlLexer();
    }

    public static PlsqlRoot parsePlsql(TextBuffer buffer) {
        return PlsqlRoot.check(buffer);
    }
}
