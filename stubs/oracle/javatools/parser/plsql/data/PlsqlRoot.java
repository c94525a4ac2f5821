/*
 * Stand-in for the IDE host: the result of an old-parser run: its units and errors. The
 * check made is lexical: unclosed quotes, comments and brackets are errors.
 */
package oracle.javatools.parser.plsql.data;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.old.PlsqlLexer;

public class PlsqlRoot {
    private final SqlExpression[] units;
    private final PlsqlError[] errors;

    public PlsqlRoot(SqlExpression[] units, PlsqlError[] errors) {
        this.units = units;
        this.errors = errors;
    }

    public Object[] getUnits() {
        return units;
    }

    public PlsqlError[] getErrors() {
        return errors;
    }

    /** Lexes the text and reports what does not close. */
    public static PlsqlRoot check(ReadTextBuffer buffer) {
        List<PlsqlError> errors = new ArrayList<>();
        if (buffer != null) {
            PlsqlLexer lexer = new PlsqlLexer();
            lexer.setTextBuffer(buffer);
            LexerToken t = lexer.createLexerToken();
            Deque<Integer> open = new ArrayDeque<>();
            for (int k; (k = lexer.lex(t)) != 0;) {
                int s = t.getStartOffset();
                String text = buffer.getString(s, t.getEndOffset() - s);
                if (k == PlsqlLexer.STRING && (text.length() < 2 || !text.endsWith("'"))) {
                    errors.add(new PlsqlError("Unterminated string", s, k));
                } else if (k == PlsqlLexer.QUOTED_NAME && (text.length() < 2 || !text.endsWith("\""))) {
                    errors.add(new PlsqlError("Unterminated quoted name", s, k));
                } else if (k == PlsqlLexer.BLOCK_COMMENT && (text.length() < 4 || !text.endsWith("*/"))) {
                    errors.add(new PlsqlError("Unterminated comment", s, k));
                } else if (k == 80) {
                    open.push(s);
                } else if (k == 92) {
                    if (open.isEmpty()) {
                        errors.add(new PlsqlError("Unmatched ')'", s, k));
                    } else {
                        open.pop();
                    }
                }
            }
            for (int s : open) {
                errors.add(new PlsqlError("Unmatched '('", s, 80));
            }
        }
        return new PlsqlRoot(new SqlExpression[0], errors.toArray(new PlsqlError[0]));
    }
}
