// Stand-in for the IDE host: oracle.javatools.db.sql.RelationUsage, a table or view named in
// the FROM clause.
package oracle.javatools.db.sql;

import oracle.javatools.db.DBObjectID;

public class RelationUsage extends SQLText {
    private final DBObjectID _id;

    RelationUsage(String text, DBObjectID id) {
        super(text);
        _id = id;
    }

    public DBObjectID getObjectID() {
        return _id;
    }
}
