// Stand-in for the IDE host: a piece of a query kept as its text only (an expression that
// names no known column or relation).
package oracle.javatools.db.sql;

class SQLText implements SQLFragment {
    private final String _text;
    private SQLFragment _parent;

    SQLText(String text) {
        _text = text;
    }

    void setParent(SQLFragment parent) {
        _parent = parent;
    }

    public String getSQLText() {
        return _text;
    }

    public SQLFragment getParent() {
        return _parent;
    }

    public String toString() {
        return _text;
    }
}
