/*
 * Stand-in for the IDE host: a string buffer.
 */
package oracle.ide.util;

public class FastStringBuffer {
    private final StringBuilder sb;

    public FastStringBuffer() {
        sb = new StringBuilder();
    }

    public FastStringBuffer(int capacity) {
        sb = new StringBuilder(capacity);
    }

    public FastStringBuffer append(String s) {
        sb.append(s);
        return this;
    }

    public FastStringBuffer append(char c) {
        sb.append(c);
        return this;
    }

    public int length() {
        return sb.length();
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
