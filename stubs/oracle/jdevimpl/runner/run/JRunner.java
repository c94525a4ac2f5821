/*
 * Stand-in for the IDE host: prepares the context a run or debug process is made from.
 */
package oracle.jdevimpl.runner.run;

import oracle.ide.Context;

public final class JRunner {
    private JRunner() {
    }

    /** The context a new process runs in: the given one, which holds the node, project and properties. */
    public static Context prepareProcessContext(Context context, boolean forDebug) {
        return context;
    }
}
