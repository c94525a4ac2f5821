// Stand-in for the IDE host: oracle.javatools.db.PlSql, a stored PL/SQL unit of a schema and
// its source; listeners are told when the source is set.
package oracle.javatools.db;

public class PlSql extends AbstractDBObject implements SchemaObject {
    private String _source;

    public PlSql(String type, Schema schema, String name) {
        super(type, name, schema);
    }

    public Schema getSchema() {
        return (Schema) getParent();
    }

    public String getSource() {
        return _source;
    }

    public void setSource(String source) {
        _source = source;
        fireObjectUpdated();
    }
}
