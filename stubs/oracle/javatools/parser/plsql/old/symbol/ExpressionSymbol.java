/*
 * Stand-in for the IDE host: an expression found by the old parser (category 711 prefix
 * operator, 750 primary, 760 arguments), with its source text and operands.
 */
package oracle.javatools.parser.plsql.old.symbol;

public class ExpressionSymbol {
    public static final int PREFIX_OPERATOR = 711;
    public static final int PRIMARY = 750;
    public static final int ARGUMENTS = 760;

    private final int category;
    private final Name name;
    private final int exactCode;
    private final int endOffset;
    private final ExpressionSymbol[] operands;

    public ExpressionSymbol(int category, String name, int exactCode, int endOffset, ExpressionSymbol... operands) {
        this.category = category;
        this.name = new Name(name);
        this.exactCode = exactCode;
        this.endOffset = endOffset;
        this.operands = operands;
    }

    public int getCategory() {
        return category;
    }

    public Name getName() {
        return name;
    }

    public int getExactCode() {
        return exactCode;
    }

    public int getEndOffset() {
        return endOffset;
    }

    private ExpressionSymbol operand(int i) {
        return operands != null && operands.length > i ? operands[i] : null;
    }

    public ExpressionSymbol getFirstOperand() {
        return operand(0);
    }

    public ExpressionSymbol getSecondOperand() {
        return operand(1);
    }

    public ExpressionSymbol getThirdOperand() {
        return operand(2);
    }

    /** The source text of a symbol. */
    public static class Name {
        private final String value;

        public Name(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
