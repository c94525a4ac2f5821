package oracle.dbtools.raptor.cloud.connection;

/**
 * A kind of cloud connection. Each type has its own store of connections
 * ({@link CConnections#getInstance(CConnectionType)}) and its own editor panel.
 */
public abstract class CConnectionType {
    private final String m_id;

    /**
     * @param id names the type; the type's connections are saved under it
     */
    protected CConnectionType(String id) {
        // The id is part of the store file name: id "x" gives "x-connections.xml". Changing it
        // leaves saved connections behind.
        m_id = id;
    }

    public final String getId() {
        return m_id;
    }

    /**
     * The panel that creates and edits connections of this type; it extends BaseConnectionPanel
     * and has a public no-argument constructor.
     */
    public abstract Class<?> getConnectionEditorClass();

    @Override
    public String toString() {
        return m_id;
    }
}
