/*
 * Stand-in for the IDE host: an editable text buffer: edits, write lock, listeners, modified flag.
 */
package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;

import javax.swing.undo.UndoableEdit;

public interface TextBuffer extends ReadTextBuffer {
    void insert(int offset, char[] chars);

    void insert(int offset, String text);

    void insert(int offset, Reader reader) throws IOException;

    void append(char[] chars);

    /** Replaces the whole text with what the reader gives. */
    void read(Reader reader) throws IOException;

    void remove(int offset, int length);

    void removeToEnd(int offset);

    /** Starts collecting the buffer's edits into one undoable edit; calls nest. */
    void beginEdit();

    /** Ends the outermost beginEdit and gives the edits made since, as one undoable edit. */
    UndoableEdit endEdit();

    void writeLock();

    void writeUnlock();

    void addTextBufferListener(TextBufferListener l);

    void removeTextBufferListener(TextBufferListener l);

    boolean isModified();

    void clearModified();
}
