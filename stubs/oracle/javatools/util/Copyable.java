// Stand-in for the IDE host: oracle.javatools.util.Copyable, an object that copies its state
// into a target (or into a new instance when the target is null) and returns the target.
package oracle.javatools.util;

public interface Copyable {
    Object copyTo(Object target);
}
