/*
 * Stand-in for the IDE host: names the debug settings kept in a run configuration.
 */
package oracle.jdevimpl.runner.debug;

public final class DebugConfiguration {
    private DebugConfiguration() {
    }
}
