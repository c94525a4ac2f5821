// Stand-in for the IDE host: oracle.javatools.db.sql.SQLQueryBuilder, a SELECT query read
// into its FROM items (resolved to relations of the database) and select items (resolved to
// their columns).
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.List;

public class SQLQueryBuilder {
    private final SQLQuery _query;

    SQLQueryBuilder(SQLQuery query) {
        _query = query;
    }

    public SQLQuery getSQLQuery() {
        return _query;
    }

    public FromObject[] listAllFromObjects() {
        return _query.getFromObjects();
    }

    /** The column usages of the select list that belong to the given FROM item. */
    public SQLFragment[] getDependentObjects(FromObject from) {
        List<SQLFragment> l = new ArrayList<SQLFragment>();
        for (SelectObject s : _query.getSelectObjects()) {
            SQLFragment e = s.getExpression();
            if (e instanceof ColumnUsage && ((ColumnUsage) e).getFromObject() == from) {
                l.add(e);
            }
        }
        return l.toArray(new SQLFragment[0]);
    }
}
