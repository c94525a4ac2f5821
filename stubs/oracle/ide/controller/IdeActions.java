/*
 * Stand-in for the IDE host: the host's own actions.
 */
package oracle.ide.controller;

import oracle.ide.Ide;

public final class IdeActions {
    private IdeActions() {
    }

    /** File > Close, run by CloseNodeCommand. */
    public static IdeAction getFileCloseAction() {
        return IdeAction.get(Ide.findOrCreateCmdID("File.Close"), "oracle.ide.cmd.CloseNodeCommand", "Close",
                             "File", null, null, null, true);
    }
}
