/*
 * Stand-in for the IDE host: told of every change to a text buffer.
 */
package oracle.javatools.buffer;

import java.util.EventListener;

public interface TextBufferListener extends EventListener {
    void insertUpdate(TextBuffer buffer, int offset, int length, char[] inserted);

    void removeUpdate(TextBuffer buffer, int offset, int length, char[] removed);

    void attributeUpdate(TextBuffer buffer, int what);
}
