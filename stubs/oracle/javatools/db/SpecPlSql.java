// Stand-in for the IDE host: oracle.javatools.db.SpecPlSql, a PL/SQL unit with a spec and a
// body (package, type).
package oracle.javatools.db;

public class SpecPlSql extends PlSql {
    private String _bodySource;

    public SpecPlSql(String type, Schema schema, String name) {
        super(type, schema, name);
    }

    public String getBodySource() {
        return _bodySource;
    }

    public void setBodySource(String source) {
        _bodySource = source;
        fireObjectUpdated();
    }
}
