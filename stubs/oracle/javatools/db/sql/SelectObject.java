// Stand-in for the IDE host: oracle.javatools.db.sql.SelectObject, one item of a select list:
// its expression and its alias.
package oracle.javatools.db.sql;

public class SelectObject extends SQLText {
    private final SQLText _expression;
    private final String _alias;

    SelectObject(String text, SQLText expression, String alias) {
        super(text);
        _expression = expression;
        _alias = alias;
        expression.setParent(this);
    }

    public SQLFragment getExpression() {
        return _expression;
    }

    /** The alias, or the expression's text when there is none. */
    public String getName() {
        return _alias != null ? _alias : _expression.getSQLText();
    }
}
