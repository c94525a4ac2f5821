/*
 * Stand-in for the IDE host: token-kind tests of the old parser.
 */
package oracle.javatools.parser.plsql.old;

public final class PlsqlSyntaxRecognizer {
    private PlsqlSyntaxRecognizer() {
    }

    public static boolean isLiteralToken(int kind) {
        return kind == PlsqlLexer.NUMBER || kind == PlsqlLexer.STRING;
    }
}
