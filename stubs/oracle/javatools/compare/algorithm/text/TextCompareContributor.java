/*
 * Stand-in for the IDE host: one side of a text compare, read from a text buffer.
 */
package oracle.javatools.compare.algorithm.text;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.CompareContributor;

public abstract class TextCompareContributor implements CompareContributor {
    public abstract TextBuffer getTextBuffer();

    /** The whole text of the buffer. */
    public String getText() {
        TextBuffer b = getTextBuffer();
        if (b == null) {
            return "";
        }
        b.readLock();
        try {
            return b.getString(0, b.getLength());
        } finally {
            b.readUnlock();
        }
    }
}
