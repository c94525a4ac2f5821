// Stand-in for the IDE host: oracle.javatools.db.IdentifierBasedID, an ID made of the object's
// type, its identifier (name) and its owner's ID; it resolves to the object it was taken from.
package oracle.javatools.db;

import java.util.Objects;

public class IdentifierBasedID implements DBObjectID {
    private final String _type;
    private final Object _identifier;
    private final DBObjectID _parent;
    private final transient DBObject _object;

    public IdentifierBasedID(String type, Object identifier, DBObjectID parent, DBObject object) {
        _type = type;
        _identifier = identifier;
        _parent = parent;
        _object = object;
    }

    public Object getIdentifier() {
        return _identifier;
    }

    public DBObject resolveID() throws DBException {
        if (_object == null) {
            throw new DBException(null, "Cannot resolve " + this);
        }
        return _object;
    }

    public boolean equals(Object o) {
        if (!(o instanceof IdentifierBasedID)) {
            return false;
        }
        IdentifierBasedID id = (IdentifierBasedID) o;
        return Objects.equals(_type, id._type) && Objects.equals(_identifier, id._identifier)
            && Objects.equals(_parent, id._parent);
    }

    public int hashCode() {
        return Objects.hash(_type, _identifier, _parent);
    }

    public String toString() {
        return (_parent == null ? "" : _parent + ".") + _identifier;
    }
}
