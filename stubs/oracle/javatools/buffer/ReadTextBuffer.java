/*
 * Stand-in for the IDE host: read access to a text buffer, guarded by a read lock.
 */
package oracle.javatools.buffer;

public interface ReadTextBuffer {
    int getLength();

    char getChar(int offset);

    char[] getChars(int offset, int length);

    String getString(int offset, int length);

    LineMap getLineMap();

    void readLock();

    boolean tryReadLock();

    void readUnlock();
}
