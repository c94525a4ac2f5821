// Stand-in for the IDE host: the shared part of the database model objects of this package
// (name, type, identity, owner, properties, listeners).
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractDBObject implements DBObject {
    private final String _type;
    private String _name;
    private final DBObject _parent;
    private final Map<String, Object> _props = new HashMap<String, Object>();
    private final List<DBObjectListener> _listeners = new ArrayList<DBObjectListener>();

    AbstractDBObject(String type, String name, DBObject parent) {
        _type = type;
        _name = name;
        _parent = parent;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getType() {
        return _type;
    }

    DBObject getParent() {
        return _parent;
    }

    /** The identity: type, name and the owner's identity; equal for the same database object. */
    public DBObjectID getID() {
        return new IdentifierBasedID(_type, _name, _parent == null ? null : _parent.getID(), this);
    }

    public DBObject[] getOwnedObjects() {
        return new DBObject[0];
    }

    public Object getProperty(String key) {
        return _props.get(key);
    }

    public void setProperty(String key, Object value) {
        _props.put(key, value);
    }

    public Map<String, Object> getProperties() {
        return _props;
    }

    public void addObjectListener(DBObjectListener l) {
        synchronized (_listeners) {
            _listeners.add(l);
        }
    }

    public void removeObjectListener(DBObjectListener l) {
        synchronized (_listeners) {
            _listeners.remove(l);
        }
    }

    void fireObjectUpdated() {
        DBObjectListener[] ls;
        synchronized (_listeners) {
            ls = _listeners.toArray(new DBObjectListener[0]);
        }
        DBObjectChange change = new DBObjectChange(this);
        for (DBObjectListener l : ls) {
            l.objectUpdated(change);
        }
    }

    public String toString() {
        return _name;
    }
}
