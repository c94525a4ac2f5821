package oracle.dbtools.raptor.plsql.language;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.language.BlockRenderer;

/**
 * The block renderer of a PL/SQL buffer; the host asks nothing of it beyond its buffer.
 */
final class PLSQLBlockRenderer implements BlockRenderer {
    /**
     * Set once at construction; the getter returns exactly what was passed, null included.
     */
    private final TextBuffer m_buffer;

    PLSQLBlockRenderer(TextBuffer buffer) {
        m_buffer = buffer;
    }

    TextBuffer getTextBuffer() {
        return m_buffer;
    }
}
