package oracle.dbtools.raptor.config;

/**
 * One row of the extensions table: the kind of extension (EDITOR, NAVIGATOR, ACTION ...) and the
 * location of its file.
 */
public class ExtColumn {
    /**
     * Both values are set once in the constructor. name is the file location, not a display name.
     */
    private final String m_type;
    private final String m_name;

    public ExtColumn(String type, String name) {
        m_type = type;
        m_name = name;
    }

    public String getType() {
        return m_type;
    }

    public String getName() {
        return m_name;
    }
}
