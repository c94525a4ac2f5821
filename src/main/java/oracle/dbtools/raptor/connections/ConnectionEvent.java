package oracle.dbtools.raptor.connections;

import java.util.EventObject;

/**
 * A change to one named connection. Names are qualified (store and connection name); the old
 * name differs from the new one only for a rename.
 */
public class ConnectionEvent extends EventObject {
    private final String m_name;
    private final String m_oldName;

    public ConnectionEvent(Object source, String name, String oldName) {
        super(source);
        m_name = name;
        // A null oldName becomes the new name, so comparing the two names tells a rename from any
        // other change.
        m_oldName = oldName != null ? oldName : name;
    }

    public String getConnectionName() {
        return m_name;
    }

    public String getOldName() {
        return m_oldName;
    }
}
