package oracle.dbtools.db.misc;

/**
 * One message entry read by DBMessage2XML: the line that opens it (code and message) and the
 * "//" comment lines that follow it (cause, action). toString gives it as an XML element.
 */
class Error {
    private final String m_header;
    private final StringBuilder m_text = new StringBuilder();

    Error(String header) {
        m_header = header;
    }

    /** Adds a "//" line, without its leading slashes. */
    void addText(String line) {
        // Only leading "//" is stripped; the rest is trimmed, and lines are kept apart by '\n'.
        String text = line.startsWith("//") ? line.substring(2) : line;
        if (m_text.length() > 0) {
            m_text.append('\n');
        }
        m_text.append(text.trim());
    }

    public String toString() {
        return "<error>\n  <message>" + escape(m_header.trim()) + "</message>\n  <text>"
            + escape(m_text.toString()) + "</text>\n</error>";
    }

    private static String escape(String s) {
        // '&' is replaced first so the entities added for '<' and '>' are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
