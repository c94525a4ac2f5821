/*
 * Stand-in for the IDE host: makes text buffers (each backed by its own editor document).
 */
package oracle.javatools.buffer;

import oracle.javatools.editor.BasicDocument;

public final class TextBufferFactory {
    private TextBufferFactory() {
    }

    public static TextBuffer createTextBuffer() {
        return new BasicDocument().getTextBuffer();
    }

    public static TextBuffer createReadTextBuffer(String text) {
        TextBuffer b = createTextBuffer();
        if (text != null) {
            b.insert(0, text);
        }
        b.clearModified();
        return b;
    }
}
