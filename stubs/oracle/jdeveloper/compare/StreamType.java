/*
 * Stand-in for the IDE host: what kind of content a compare contributor streams.
 */
package oracle.jdeveloper.compare;

public final class StreamType {
    public static final StreamType TEXT = new StreamType("text");
    public static final StreamType BINARY = new StreamType("binary");
    public static final StreamType OTHER = new StreamType("other");

    private final String _name;

    private StreamType(String name) {
        _name = name;
    }

    public String toString() {
        return _name;
    }
}
