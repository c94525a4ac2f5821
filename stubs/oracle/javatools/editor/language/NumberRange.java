/*
 * Stand-in for the IDE host: a pair of numbers (usually offsets).
 */
package oracle.javatools.editor.language;

public class NumberRange {
    public int start;
    public int end;

    public NumberRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return "[" + start + "," + end + "]";
    }
}
