/*
 * Stand-in for the IDE host: maps offsets to lines (0-based) and back; a line end is the offset after its newline.
 */
package oracle.javatools.buffer;

public interface LineMap {
    int getLineCount();

    int getLineFromOffset(int offset);

    int getLineStartOffset(int line);

    int getLineEndOffset(int line);
}
