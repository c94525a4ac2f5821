/*
 * Stand-in for the IDE host: a position in a text buffer.
 */
package oracle.javatools.buffer;

public interface OffsetMark {
    int getOffset();
}
