/*
 * Stand-in for the IDE host: a connect argument of the database probe debugger.
 */
package oracle.jdevimpl.debugger.probe;

import oracle.jdevimpl.debugger.support.DebugConnectArg;

public class DebugProbeConnectArg extends DebugConnectArg {
    public DebugProbeConnectArg(String name, String label, String value, boolean mustSpecify) {
        super(name, label, value, mustSpecify);
    }
}
