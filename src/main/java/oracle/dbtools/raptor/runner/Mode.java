package oracle.dbtools.raptor.runner;

/**
 * How a PL/SQL parameter passes its value.
 */
public enum Mode {
    /**
     * Each constant's text is the dictionary's spelling of the mode.
     */
    IN("IN"), OUT("OUT"), IN_OUT("IN/OUT");

    private final String m_text;

    Mode(String text) {
        m_text = text;
    }

    /** The mode as the dictionary writes it (IN, OUT, IN/OUT). */
    static Mode of(String text) {
        // Anything but OUT or IN/OUT, including null, reads as IN.
        return "OUT".equals(text) ? OUT : "IN/OUT".equals(text) ? IN_OUT : IN;
    }

    @Override
    public String toString() {
        return m_text;
    }
}
