// Stand-in for the IDE host: oracle.javatools.db.sql.SQLQuery, a SELECT query: its text,
// select list and FROM items.
package oracle.javatools.db.sql;

public class SQLQuery extends SQLText {
    private final SelectObject[] _select;
    private final FromObject[] _from;

    SQLQuery(String text, SelectObject[] select, FromObject[] from) {
        super(text);
        _select = select;
        _from = from;
    }

    public SelectObject[] getSelectObjects() {
        return _select.clone();
    }

    public FromObject[] getFromObjects() {
        return _from.clone();
    }
}
