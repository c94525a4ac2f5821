/*
 * Stand-in for the IDE host: labels of the probe debugger's connect arguments.
 */
package oracle.jdevimpl.debugger.probe;

public final class DebugProbeArb {
    private static final String[] STRINGS = { "Connection", "Session" };

    private DebugProbeArb() {
    }

    public static String getString(int key) {
        return key >= 0 && key < STRINGS.length ? STRINGS[key] : Integer.toString(key);
    }
}
