// Stand-in for the IDE host: oracle.javatools.marshal.TransientMarker, declared as thrown by
// accessors the host's object marshalling must skip (derived, not stored, properties).
package oracle.javatools.marshal;

public class TransientMarker extends RuntimeException {
}
