// Stand-in for the IDE host: oracle.javatools.db.sql.ColumnUsage, a column of a FROM item
// used in a query.
package oracle.javatools.db.sql;

import oracle.javatools.db.DBObjectID;

public class ColumnUsage extends SQLText {
    private final DBObjectID _id;
    private final FromObject _from;

    ColumnUsage(String text, DBObjectID id, FromObject from) {
        super(text);
        _id = id;
        _from = from;
    }

    public DBObjectID getObjectID() {
        return _id;
    }

    public FromObject getFromObject() {
        return _from;
    }
}
