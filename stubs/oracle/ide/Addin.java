/*
 * Stand-in for the IDE host: an extension's entry point, initialized once by the host at start.
 */
package oracle.ide;

public interface Addin {
    void initialize();
}
