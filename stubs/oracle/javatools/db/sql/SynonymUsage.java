// Stand-in for the IDE host: oracle.javatools.db.sql.SynonymUsage, a synonym named in the FROM
// clause and the object it stands for.
package oracle.javatools.db.sql;

import oracle.javatools.db.SchemaObject;

public class SynonymUsage extends SQLText {
    private final SchemaObject _referenced;

    SynonymUsage(String text, SchemaObject referenced) {
        super(text);
        _referenced = referenced;
    }

    public SchemaObject getReferencedObject() {
        return _referenced;
    }
}
