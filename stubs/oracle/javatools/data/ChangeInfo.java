// Stand-in for the IDE host: oracle.javatools.data.ChangeInfo, one changed value of a
// HashStructure.
package oracle.javatools.data;

public class ChangeInfo {
    public static final int ADDED = 0;
    public static final int MODIFIED = 1;
    public static final int REMOVED = 2;

    private final String _key;
    private final Object _old;
    private final Object _new;

    public ChangeInfo(String key, Object oldValue, Object newValue) {
        _key = key;
        _old = oldValue;
        _new = newValue;
    }

    public String getPropertyLocalName() {
        return _key;
    }

    public int getChangeType() {
        return _old == null ? ADDED : _new == null ? REMOVED : MODIFIED;
    }

    public Object getOldValue() {
        return _old;
    }

    public Object getNewValue() {
        return _new;
    }

    public String getNewValueAsString() {
        return _new == null ? null : _new.toString();
    }

    public boolean getNewValueAsBoolean() {
        return _new instanceof Boolean ? (Boolean) _new : _new != null && Boolean.parseBoolean(_new.toString().trim());
    }

    public int getNewValueAsInt() {
        if (_new instanceof Number) {
            return ((Number) _new).intValue();
        }
        try {
            return _new == null ? 0 : Integer.parseInt(_new.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
