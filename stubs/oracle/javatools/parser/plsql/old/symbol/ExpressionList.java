/*
 * Stand-in for the IDE host: an expression with a list of sub-expressions (a call's arguments).
 */
package oracle.javatools.parser.plsql.old.symbol;

public class ExpressionList extends ExpressionSymbol {
    private final ExpressionSymbol[] expressions;

    public ExpressionList(int category, String name, int exactCode, int endOffset, ExpressionSymbol[] expressions) {
        super(category, name, exactCode, endOffset);
        this.expressions = expressions;
    }

    public ExpressionSymbol[] getExpressions() {
        return expressions;
    }
}
