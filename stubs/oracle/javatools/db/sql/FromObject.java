// Stand-in for the IDE host: oracle.javatools.db.sql.FromObject, one item of a FROM clause:
// its expression (usually a RelationUsage) and its alias.
package oracle.javatools.db.sql;

public class FromObject extends SQLText {
    private final SQLText _expression;
    private final String _alias;

    FromObject(String text, SQLText expression, String alias) {
        super(text);
        _expression = expression;
        _alias = alias;
        expression.setParent(this);
    }

    public SQLFragment getExpression() {
        return _expression;
    }

    /** The alias, or the relation's name when there is none. */
    public String getName() {
        if (_alias != null) {
            return _alias;
        }
        String t = _expression.getSQLText();
        return t.substring(t.lastIndexOf('.') + 1);
    }

    String getAlias() {
        return _alias;
    }
}
