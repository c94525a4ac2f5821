/*
 * Supplies tooltip expressions for PL/SQL nodes: getExpression lexes the whole text and returns
 * the first identifier whose begin-to-end span holds the offset, with both ends inclusive, or null
 * when the offset sits on no identifier.
 */
package oracle.dbtools.raptor.runner;

import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.model.Node;
import oracle.ide.runner.ToolTipExpressionProvider;

public class ToolTipPlsql implements  ToolTipExpressionProvider
{
    public boolean canUnderstand(Node node) {
         return (node instanceof PlSqlNode);
    }

    public boolean isLanguageCaseInsensitive() {
        return true;
    }

    public String getExpression(String text, int offset) {
        List<LexerToken> lexerTokens = LexerToken.parse(text);
        for (LexerToken t : lexerTokens) {
            if (t.type == Token.IDENTIFIER) {
                if (t.begin <= offset && offset <= t.end) {
                    return t.content;
                }
            }
        }
        return null;
    }
}
