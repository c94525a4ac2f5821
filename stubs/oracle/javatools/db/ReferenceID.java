// Stand-in for the IDE host: oracle.javatools.db.ReferenceID, a reference by name to another
// object (as in a %TYPE declaration).
package oracle.javatools.db;

public class ReferenceID implements DBObjectID {
    private final String _name;
    private final DBObject _target;

    public ReferenceID(String name, DBObject target) {
        _name = name;
        _target = target;
    }

    public String getName() {
        return _name;
    }

    public DBObject resolveID() throws DBException {
        if (_target == null) {
            throw new DBException(null, "Cannot resolve " + _name);
        }
        return _target;
    }

    public boolean equals(Object o) {
        return o instanceof ReferenceID && _name.equals(((ReferenceID) o)._name);
    }

    public int hashCode() {
        return _name.hashCode();
    }
}
