/*
 * Stand-in for the IDE host: describes the construct at an offset (shown by the editor).
 */
package oracle.javatools.editor.language;

import oracle.javatools.buffer.TextBuffer;

public interface OffsetDescriptionProvider {
    String getDescription(TextBuffer buffer, int offset);
}
